/*
 * Holds dialog, native ad, inflater and view fields for a native ad modal; the public
 * modalNativeAds entry point forwards the context to the private showNativeAd.
 */
package com.lanrazo.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.NativeAd;

public class FacebookNativeModalDeleteAccount {

    private AlertDialog.Builder mAlertDialogAds;
    private AlertDialog mDialogAds;
    private NativeAd nativeAd;
    private LayoutInflater mLayoutInflater;
    private View mView;

    public void modalNativeAds(Context context){
        showNativeAd(context);
    }

    private void showNativeAd(Context context) {
    }
}
