package com.lanrazo.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanrazo.helpers.SharedPreferencesCustom;

public class GoogleAdmobInterstitialAdNews {

    private static Context mContext;
    private static InterstitialAd mInterstitialAd;

    private static final String TAG = "GOOGLEInterstitialAd";

    private static String mAdUnitId;
    private static boolean isLoad;

    public static void setGoogleInterstitialAd(Context context, String idAd) {

        try {
            if (SharedPreferencesCustom.getPreferenceUserLevel(context) <= 2) {

                mContext = context;
                mAdUnitId = idAd;

                montarInterstitialAd();
            }
        } catch (Exception emf) {
            emf.printStackTrace();
            Log.d("GoogleAdmobBanner:", "Erro ao exibir o banner InterstitialAd: " + emf.getMessage());
        }

    }

    public static void showInterstitial() {
    }

    private static void montarInterstitialAd() {
    }

}
