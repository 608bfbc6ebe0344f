package com.lanrazo.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;

public class GoogleAdmobBannerAdaptive {

    private static AdView mAdView;
    private static Context mContext;
    private static String mIdAd;
    private static Activity mActivity;
    private static View mView;
    private static FrameLayout adContainerView;

    public static void setGoogleBannerAdmob(Context context, Activity activity, String idAd) {
        mContext = context;
        mActivity = activity;
        mView = null;
        mIdAd = idAd;

        montaBanner();
    }

    public static void setGoogleBannerAdmob(Context context, View view, String idAd) {

        mContext = context;
        mView = view;
        mActivity = null;
        mIdAd = idAd;

        montaBanner();
    }

    private static void montaBanner() {

        try {

            if (mActivity != null) {
                adContainerView = mActivity.findViewById(R.id.banner_container);
            }
            if (mView != null) {
                adContainerView = mView.findViewById(R.id.banner_container);
            }

            if (SharedPreferencesCustom.getPreferenceUserLevel(mContext) >= 3) {

                adContainerView.setVisibility(View.GONE);

            } else {

                MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

                mAdView = new AdView(mContext);
                mAdView.setAdUnitId(mIdAd);


                adContainerView.addView(mAdView);

                loadBanner();

            }

        } catch (Exception emf) {
            emf.printStackTrace();
            Log.d("GoogleAdmobBannerA:", "Erro ao exibir o banner admob: " + emf.getMessage());
        }
    }

    private static void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Get the ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        mAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private static AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (mActivity != null) {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);
        } else {
            outMetrics = mContext.getResources().getDisplayMetrics();
        }

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Generate the adaptive ad size from the screen width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }
}
