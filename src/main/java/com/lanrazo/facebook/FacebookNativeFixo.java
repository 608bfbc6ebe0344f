/*
 * Two entry points store a context, a host Activity or View, and a placement id in static fields,
 * then hand off to NativeAd() to build the ad.
 */
package com.lanrazo.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;

public class FacebookNativeFixo {

    /**
     * These fields are static, so every caller shares one set and the latest call wins; the
     * Activity form leaves an mView from an earlier View call in place, and the reverse.
     */
    private static Context mContext;
    private static Activity mActivity;
    private static View mView;
    private static String mPlaceId;

    private static NativeAd nativeAd;
    private static LayoutInflater mLayoutInflater;
    private static LinearLayout adView;
    private static LinearLayout nativeAdContainer;

    public static void showFacebookNativeFixo(Context context, Activity activity,String idPlace){
        mContext = context;
        mActivity = activity;
        mPlaceId = idPlace;
        NativeAd();
    }


    public static void showFacebookNativeFixo(Context context, View view,String idPlace){
        mContext = context;
        mView = view;
        mPlaceId = idPlace;
        NativeAd();
    }

    private static void NativeAd() {
    }
}
