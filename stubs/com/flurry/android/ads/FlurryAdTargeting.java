// Stand-in for the Flurry ads SDK, which no registry serves: ad request targeting, which nothing reads.
package com.flurry.android.ads;

public class FlurryAdTargeting {

    public void setEnableTestAds(boolean enable) {
    }
}
