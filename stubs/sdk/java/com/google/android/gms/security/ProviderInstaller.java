// Stands in for Play services' ProviderInstaller: the platform's security provider is used as it is, so nothing is installed.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

public class ProviderInstaller {

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        listener.onProviderInstalled();
    }
}
