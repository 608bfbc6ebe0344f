/*
 * Holds a Facebook Audience Network native ad together with the inflater, view and dialog fields
 * used to present it. modalNativeAds passes the context straight to showNativeAd.
 */
package com.lanrazo.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.NativeAd;

public class FacebookNativeModalSolicitation {

    /**
     * facebook native
     */
    private NativeAd nativeAd;
    private LayoutInflater mLayoutInflater;
    private View mView;
    /**
     * Dialog variable
     */
    private AlertDialog.Builder mAlertDialogAds;
    private AlertDialog mDialogAds;

    public void modalNativeAds(Context context) {
        showNativeAd(context);
    }

    private void showNativeAd(final Context context) {}
}
