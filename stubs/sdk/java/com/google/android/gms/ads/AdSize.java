// Stand-in for the Google Mobile Ads SDK: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Adaptive banner: the given width, and 15% of the screen height kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        float heightDp = context.getResources().getConfiguration().screenHeightDp * 0.15f;
        return new AdSize(width, Math.round(Math.max(50, Math.min(90, heightDp))));
    }
}
