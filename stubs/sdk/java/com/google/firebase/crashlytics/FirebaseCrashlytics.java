// Stands in for Firebase Crashlytics: messages are only logged.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics();
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
