package com.lanrazo.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lanrazo.R;

public class GoogleAdmobRewardedVideoAd {

    private Context mContext;

    public GoogleAdmobRewardedVideoAd(Context context, Activity activity) {
        mContext = context;
    }

    // The callback hears whether a video loaded or the load failed.
    public void loadRewardedVideoAd(RewardedAdLoadCallback callback) {
        RewardedAd.load(mContext, mContext.getString(R.string.admob_app_id_rewarded_video), new AdRequest.Builder().build(), callback);
    }
}
