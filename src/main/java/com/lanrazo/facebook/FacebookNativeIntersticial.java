/*
 * Holds dialog state for a native ad modal. modalNativeAds forwards to showNativeAd, and open()
 * shows the stored dialog only when mDialogAds is non-null; before that, calling it does nothing.
 */
package com.lanrazo.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.NativeAd;

public class FacebookNativeIntersticial {

    private AlertDialog.Builder mAlertDialogAds;
    private AlertDialog mDialogAds;
    private NativeAd nativeAd;
    private LayoutInflater mLayoutInflater;
    private View mView;

    public void modalNativeAds(Context context){
        showNativeAd(context);
    }

    public void open(){
        if(mDialogAds != null) mDialogAds.show();
    }


    private void showNativeAd(Context context) {
    }
}
