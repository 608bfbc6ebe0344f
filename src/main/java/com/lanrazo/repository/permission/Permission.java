/*
 * Works out which runtime permissions still need action and reports them to the presenter's view.
 * enablePermissions either hands a pure check to the view or sorts each permission into granted,
 * rationale-needed or to-request, reports the first two groups and asks the system for the rest.
 * The system's answer must then be passed to onRequestPermissionsResult with the same request
 * code.
 */
package com.lanrazo.repository.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanrazo.interfaces.permission.LocationPermissionInterface;
import com.lanrazo.presenter.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Permission extends Presenter<LocationPermissionInterface> {

    public void enablePermissions(Activity context,
                                  int requestCode,
                                  boolean showRationale,
                                  boolean checkOnly,
                                  String... permissions) {
        if (checkOnly)
            view.onPermissionsCheck(requestCode, showRationale, permissions);
        else
            getPermissions(context, requestCode, showRationale, permissions);
    }

    private void getPermissions(Activity context,
                                int requestCode,
                                boolean showRationale,
                                String... permissions) {
        // A null or empty array ends the call with no callback and no request.
        if (permissions == null || permissions.length == 0)
            return;

        List<String> needed = new ArrayList<>();
        List<String> toRequest = new ArrayList<>();
        List<String> neededRational = new ArrayList<>();

        // Example with showRationale true: A granted, B denied once, C never asked gives needed
        // [A], neededRational [B], toRequest [C]. Below API 23 nothing is added, so nothing is
        // reported.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // With showRationale false, permissions that would need a rationale are
                    // requested directly instead.
                    if (showRationale && context.shouldShowRequestPermissionRationale(permission)) {
                        neededRational.add(permission);
                    } else
                        toRequest.add(permission);
                } else
                    needed.add(permission);
            }
        }

        // The order is fixed: rationale-needed first, then granted, then the system request; an
        // empty group fires no callback.
        if (neededRational.size() > 0)
            view.onPermissionsNeeded(requestCode, Collections.unmodifiableList(neededRational));

        if (needed.size() > 0)
            view.onPermissionsGranted(requestCode, Collections.unmodifiableList(needed));

        if (toRequest.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.requestPermissions(toRequest.toArray(new String[toRequest.size()]), requestCode);
        }
    }

    /**
     * grantResults must line up index by index with permissions; results carrying any request code
     * other than checkRequestCode are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int checkRequestCode) {
        if (requestCode == checkRequestCode) {
            List<String> permissionsGranted = new ArrayList<>();
            List<String> permissionsDenied = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    permissionsGranted.add(permissions[i]);
                else
                    permissionsDenied.add(permissions[i]);
            }
            if (permissionsGranted.size() > 0)
                view.onPermissionsGranted(requestCode, Collections.unmodifiableList(permissionsGranted));
            if (permissionsDenied.size() > 0)
                view.onPermissionsDenied(requestCode, Collections.unmodifiableList(permissionsDenied));
        }
    }

    /**
     * True means at least one permission is missing; a null array, a null activity or API below 23
     * all give false.
     */
    public boolean getCheckSelfPermission(Activity baseActivity, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && baseActivity != null)
                    if (baseActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                        return true;
            }
        }
        return false;
    }

}
