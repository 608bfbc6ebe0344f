// Stand-in for the AdMob Facebook mediation adapter: only the class that names the network extras.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
