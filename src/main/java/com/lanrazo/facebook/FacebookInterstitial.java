/*
 * Paces interstitial loads for users whose stored level is 2 or lower. The counted form latches
 * the interval and context on first use and advances facebookAdsCount on each call, loading at a
 * threshold and showing when mSinalLoadCount is set. The other form marks a one-off and loads at
 * once.
 */
package com.lanrazo.facebook;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.lanrazo.helpers.SharedPreferencesCustom;

public class FacebookInterstitial {

    private InterstitialAd interstitialAd;
    private Context mContext;
    private int facebookAdsCount = 1;
    private String mIdInterstitialAd;
    private boolean mSinalLoadCount = false;
    private int mShowCount;
    private boolean mShowOne = false;

    public void showAdsloadInterstitial(Context context, int showCount,String idAdsInterstitial){

        if(SharedPreferencesCustom.getPreferenceUserLevel(context) <= 2){

            mIdInterstitialAd = idAdsInterstitial;

            if(mShowCount == 0) mShowCount = showCount;
            if(mContext == null) mContext = context;

            // The threshold is mShowCount minus two; with showCount 5 it is 3. Calls one and two
            // raise the count to 3, and call three loads and leaves the count at 2, so loads
            // repeat every second call. A showCount of 3 or less loads on every call.
            if (facebookAdsCount >= (mShowCount - 2)) {
                facebookAdsCount = 1;
                loadInterstitial();
            }

            if (mSinalLoadCount) {
                showInterstitial();
                mSinalLoadCount = false;
            }

            facebookAdsCount++;
        }
    }

    public void showAdsloadInterstitial(Context context, String idAdsInterstitial){

        if(SharedPreferencesCustom.getPreferenceUserLevel(context) <= 2){
            mContext = context;
            mShowOne = true;
            mIdInterstitialAd = idAdsInterstitial;
            loadInterstitial();
        }
    }

    private void loadInterstitial(){
    }

    private void showInterstitial(){
        interstitialAd.show();
        facebookAdsCount = 1;
    }

    public void showDestroyInterstitialFacebook(){
        if(interstitialAd != null)  interstitialAd.destroy();
    }

}
