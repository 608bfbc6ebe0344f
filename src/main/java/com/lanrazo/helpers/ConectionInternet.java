/*
 * Answers whether the device has a usable network right now. A missing connectivity service counts
 * as offline, and so does no active network.
 */
package com.lanrazo.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConectionInternet {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean verrifyConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // An active network may still be connecting, so the network must also be connected to
            // count as online.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
}
