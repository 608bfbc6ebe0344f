// Stands in for Play services' GooglePlayServicesUtil: Play services are not on this device, so no repair dialog is offered.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public class GooglePlayServicesUtil {

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
