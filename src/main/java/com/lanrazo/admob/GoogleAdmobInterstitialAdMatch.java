package com.lanrazo.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;

public class GoogleAdmobInterstitialAdMatch {

    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAdCache;
    private Activity mActivity;
    private boolean mInterstitialAdIsViewYes = false;
    private boolean mInterstitialAdNull = false;
    private boolean mInterstitialAdCacheNull = false;

    public GoogleAdmobInterstitialAdMatch(Activity activity) {

        mActivity = activity;

        setInterstitialAdInit();

    }

    public void setGoogleInterstitialAd() {

/////////////////// Verifico se o usuário é PREMIUM
        if (SharedPreferencesCustom.getPreferenceUserLevel(mActivity) <= 2) {

            showInterstitialInit();

        }

    }

    public boolean getIsAd() {

        if (mInterstitialAd != null && !mInterstitialAdIsViewYes) {
            return true;
        } else {
            return mInterstitialAdCache != null && mInterstitialAdIsViewYes;
        }

    }

    private void showInterstitialInit() {

        if (mInterstitialAd != null && !mInterstitialAdIsViewYes) {

            mInterstitialAd.show(mActivity);
            setInterstitialAdCache();

            mInterstitialAdNull = false;
            mInterstitialAdCacheNull = false;

        } else {
            mInterstitialAdNull = true;
        }

        if (mInterstitialAdCache != null && mInterstitialAdIsViewYes) {

            mInterstitialAdCache.show(mActivity);
            setInterstitialAdInit();

            mInterstitialAdNull = false;
            mInterstitialAdCacheNull = false;

        } else {
            mInterstitialAdCacheNull = true;
        }

        if (mInterstitialAdNull && mInterstitialAdCacheNull) {

            mInterstitialAd = null;
            mInterstitialAdCache = null;

            mInterstitialAdNull = false;
            mInterstitialAdCacheNull = false;
            mInterstitialAdIsViewYes = false;

            setInterstitialAdInit();

        }
    }

    private void setInterstitialAdInit() {

        AdRequest adRequest_active = new AdRequest.Builder().build();
        AdRequest adRequest = adRequest_active;

        InterstitialAd.load(mActivity, mActivity.getString(R.string.admob_app_id_interstitialad_match), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        if (interstitialAd == null) {
                            return;
                        }

                        mInterstitialAd = interstitialAd;

                        if (mInterstitialAd != null) {

                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAdIsViewYes = true;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    mInterstitialAdIsViewYes = true;

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    mInterstitialAdIsViewYes = true;

                                }
                            });

                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        mInterstitialAd = null;

                        mInterstitialAdIsViewYes = true;

                    }
                });

    }

    private void setInterstitialAdCache() {

        AdRequest adRequest_active = new AdRequest.Builder().build();

        AdRequest adRequest = adRequest_active;

        InterstitialAd.load(mActivity, mActivity.getString(R.string.admob_app_id_interstitialad_match), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        if (interstitialAd == null) {
                            return;
                        }

                        mInterstitialAdCache = interstitialAd;

                        if (mInterstitialAdCache != null) {

                            mInterstitialAdCache.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    mInterstitialAdIsViewYes = false;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    mInterstitialAdIsViewYes = false;

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    mInterstitialAdIsViewYes = false;

                                }
                            });

                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAdCache = null;

                        mInterstitialAdIsViewYes = false;

                    }
                });

    }
}
