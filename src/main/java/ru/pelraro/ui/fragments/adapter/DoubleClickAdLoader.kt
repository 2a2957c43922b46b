/*
 * Supplies the two load hooks of AdLoaderBase by passing each request straight to the banner
 * view's or the interstitial's own loadAd.
 */
package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd

class DoubleClickAdLoader : AdLoaderBase() {

    override fun loadBannerAd(adView: PublisherAdView, request: PublisherAdRequest) {
        adView.loadAd(request)
    }

    override fun loadInterstitialAd(ad: PublisherInterstitialAd, publisherAdRequest: PublisherAdRequest) {
        ad.loadAd(publisherAdRequest)
    }
}
