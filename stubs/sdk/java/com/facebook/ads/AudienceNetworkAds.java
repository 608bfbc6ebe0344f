// Stand-in for Facebook Audience Network: initialising succeeds; every load answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.d("AudienceNetwork", "initialized");
    }
}
