// Stand-in for the Google Mobile Ads SDK: the old native ad type (no instance is ever made: every load gets no fill).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
