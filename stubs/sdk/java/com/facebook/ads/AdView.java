// Stand-in for Facebook Audience Network: the banner, a plain FrameLayout; a load gets no fill, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void loadAd() {
        Log.d("AudienceNetwork", AdError.NO_FILL.getErrorMessage() + " for banner " + placementId);
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
