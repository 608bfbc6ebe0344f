// Stands in for Google Sign-In's GoogleSignInAccount: the account read from the signin.google.* system properties.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    /**
     * Read once at construction; the real class holds what Google returned at sign-in.
     */
    private final String id = System.getProperty("signin.google.id");
    private final String givenName = System.getProperty("signin.google.given_name");
    private final String familyName = System.getProperty("signin.google.family_name");
    private final String email = System.getProperty("signin.google.email");
    private final String photoUrl = System.getProperty("signin.google.photo_url");

    GoogleSignInAccount() {
    }

    public String getId() {
        return id;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
