// Stand-in for the Google Mobile Ads SDK, which no registry serves: an interstitial that loads nothing and reports no ad.
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {

    public void loadAd(PublisherAdRequest request) {
    }
}
