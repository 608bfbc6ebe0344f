package com.lanrazo.admob;

import android.app.Activity;
import android.content.Context;

public class GoogleAdmobRewardedVideoAd {

    public GoogleAdmobRewardedVideoAd(Context context, Activity activity) {
    }
}
