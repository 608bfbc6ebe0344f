/*
 * Places a Facebook Audience Network banner 50 dp high into the activity's banner_container view,
 * but only for users whose stored level is 2 or lower. showBannerFacebook saves the context,
 * activity and placement id and builds the banner at once. showDestroyBannerFacebook destroys the
 * banner and drops the saved references.
 */
package com.lanrazo.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;

public class FacebookBanner {

    private Context mContext;
    private Activity mActivity;
    private AdView adView;
    private LinearLayout adContainer;
    private String mIdBanner;

    public void showBannerFacebook(Context context,Activity activity,String idBanner){
        this.mContext = context;
        this.mActivity = activity;
        this.mIdBanner = idBanner;
        showBanner();
    }

    public void showDestroyBannerFacebook(){
        // Runs only when a banner was created, so for users above level 2 the saved context,
        // activity and id stay set.
        if(adView != null){
            adView.destroy();
            adView = null;
            mContext = null;
            mIdBanner = null;
            mActivity = null;
            adContainer = null;
        }
    }

    private void showBanner(){
        if(SharedPreferencesCustom.getPreferenceUserLevel(mContext) <= 2){
            adView = new AdView(mContext, mIdBanner, AdSize.BANNER_HEIGHT_50);
            adContainer = mActivity.findViewById(R.id.banner_container);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }
}
