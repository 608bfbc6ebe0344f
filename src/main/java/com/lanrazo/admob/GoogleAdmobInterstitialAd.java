package com.lanrazo.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanrazo.helpers.SharedPreferencesCustom;

public class GoogleAdmobInterstitialAd {

    private static Activity mActivity;
    private static InterstitialAd mInterstitialAd;

    private static final String TAG = "GOOGLEInterstitialAd";

    private static boolean mSinalLoadCount;
    private static int mShowCount;
    private static boolean mShowOne;
    private static int googleAdsCount = 1;
    private static String mAdUnitId;

    public static void setGoogleInterstitialAd(Activity activity, String idAd, int countShow) {

        try {
/////////////////// Verifico se o usuário é PREMIUM
            if (SharedPreferencesCustom.getPreferenceUserLevel(activity) <= 2) {

                mActivity = activity;
                mAdUnitId = idAd;
                if (mShowCount == 0) {
                    mShowCount = countShow;
                }

                if (googleAdsCount >= mShowCount - 2) {
                    googleAdsCount = 1;
                    montarInterstitialAd();
                }

                if (mSinalLoadCount) {
                    showInterstitial();
                    mSinalLoadCount = false;
                }
                googleAdsCount++;
            }
        } catch (Exception emf) {
            emf.printStackTrace();
            Log.d("GoogleAdmobBanner:", "Erro ao exibir o banner InterstitialAd: " + emf.getMessage());
        }

    }

    public static void setGoogleInterstitialAd(Activity activity, String idAd) {

/////////////////// Verifico se o usuário é PREMIUM
        if (SharedPreferencesCustom.getPreferenceUserLevel(activity) <= 2) {

                mActivity = activity;
                mAdUnitId = idAd;
                mShowOne = true;
                montarInterstitialAd();
        }
    }

    private static void showInterstitial() {
        if (mInterstitialAd != null) {

            googleAdsCount = 1;

            mInterstitialAd.show(mActivity);
        } else {
            Log.d("TAGTAGTAG", "The interstitial ad wasn't ready yet.");
        }
    }

    private static void montarInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mActivity, mAdUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mSinalLoadCount = true;
                        if (mShowOne) {
                            showInterstitial();
                        }

                        if (mInterstitialAd != null) {

                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAGTAGTAG", "The ad was dismissed.");
                                    googleAdsCount = 1;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAGTAGTAG", "The ad failed to show.");
                                    googleAdsCount = 1;

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    googleAdsCount = 1;

                                    Log.d("TAGTAGTAG", "The ad was shown.");

                                }
                            });

                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("TAGTAGTAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                        googleAdsCount = 1;

                    }
                });

    }

}
