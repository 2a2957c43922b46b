// Stand-in for the Flurry ads SDK, which no registry serves: an interstitial that fetches nothing and is never ready.
package com.flurry.android.ads;

import android.content.Context;

public class FlurryAdInterstitial {

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public boolean isReady() {
        return false;
    }

    public void fetchAd() {
    }

    public void displayAd() {
    }

    public void destroy() {
    }
}
