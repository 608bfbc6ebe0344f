// Stands in for the Facebook SDK's LoginManager: the login screen, answered through the CallbackManager when the host hands back its activity result, signs in the account the system property signin.facebook.id names (else it is cancelled), granting the asked permissions less those in signin.facebook.declined (comma-separated).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    /** The action and request code of the login screen's intent; the host answers it with an activity result. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;

    private static LoginManager instance;

    private Collection<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> answer(callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void answer(FacebookCallback<LoginResult> callback) {
        String id = System.getProperty("signin.facebook.id");
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (id == null) {
            callback.onCancel();
        } else if (current != null && !current.getUserId().equals(id)) {
            callback.onError(new FacebookException("User logged in as different Facebook user."));
        } else {
            Set<String> granted = new HashSet<>(permissions);
            granted.removeAll(Arrays.asList(System.getProperty("signin.facebook.declined", "").split(",")));
            AccessToken.setCurrentAccessToken(new AccessToken(id, granted));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        }
    }
}
