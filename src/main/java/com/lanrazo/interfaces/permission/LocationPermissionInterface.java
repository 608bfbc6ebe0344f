/*
 * Callbacks for a permission flow, each tagged with a request id and the permission names
 * involved. The last two receive the activity's result and permission-result calls, passed on as
 * they came.
 */
package com.lanrazo.interfaces.permission;

import android.content.Intent;

import java.util.List;

public interface LocationPermissionInterface {
    void onPermissionsNeeded(int permissionId, List<String> permissionName);

    void onPermissionsDenied(int permissionId, List<String> permissionName);

    void onPermissionsGranted(int permissionId, List<String> permissionName);

    void onPermissionsCheck(int requestPermissiontId, boolean isNeeded, String... permissionName);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
