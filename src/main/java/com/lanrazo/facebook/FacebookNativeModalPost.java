/*
 * Holds the state for a native ad meant to be shown in an alert dialog. setKeyAd stores a key,
 * modalNativeAds passes the context straight to showNativeAd, and modalNativeAdsDestroy releases
 * the held ad if one is set. The open flag is static, so every instance shares one value.
 */
package com.lanrazo.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class FacebookNativeModalPost {

    public static boolean mFacebookNativeModalIsOpen;
    private AlertDialog.Builder mAlertDialogAds;
    private AlertDialog mDialogAds;
    private NativeAd nativeAd;
    private NativeAdView mView;
    private LinearLayout nativeAdLayout;
    private String mKey;
    private LayoutInflater mLayoutInflater;

    public void modalNativeAds(Context context) {
        showNativeAd(context);
    }

    public void modalNativeAdsOpen() {
        if (mDialogAds != null) {
        }
    }

    public void modalNativeAdsDestroy() {
        // Destroy ads
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public void setKeyAd(String mKey) {
        this.mKey = mKey;
    }

    private void showNativeAd(final Context context) {}
}
