// Stands in for the Facebook SDK's AccessToken: the signed-in account's id and granted permissions.
package com.facebook;

import java.util.Set;

public class AccessToken {

    private static AccessToken current;

    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Set<String> permissions) {
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
