package com.lanrazo.admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;

public class GoogleAdmobBanner {

    private static AdView mAdView;

    private static Context mContext;
    private static Activity mActivity;
    private static View mView;

    public static void setGoogleBannerAdmob(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;

        montaBanner();
    }

    public static void setGoogleBannerAdmob(Context context, View view) {

        mContext = context;
        mView = view;

        montaBanner();
    }

    private static void montaBanner() {
    }
}
