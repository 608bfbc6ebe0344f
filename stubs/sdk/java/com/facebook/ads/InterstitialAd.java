// Stand-in for Facebook Audience Network: an interstitial that never loads (no fill), so show shows nothing.
package com.facebook.ads;

public class InterstitialAd implements Ad {

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
