// Stands in for Google Sign-In's GoogleSignIn: the sign-in screen answers the account the signin.google.* system properties name (signin.google.id, else cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    /** The signed-in account, forgotten on sign-out. */
    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (System.getProperty("signin.google.id") == null) {
            // 12501: SIGN_IN_CANCELLED
            return new Task<>(null, new ApiException(12501));
        }
        account = new GoogleSignInAccount();
        return new Task<>(account, null);
    }
}
