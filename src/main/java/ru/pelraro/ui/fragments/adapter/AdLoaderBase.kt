/*
 * Subclasses decide how a banner view or an interstitial loads a built publisher request, such as
 * one from AdRequestHelper.
 */
package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd

/**
 * Loads a banner or an interstitial with a request.
 */
abstract class AdLoaderBase {

    abstract fun loadBannerAd(adView: PublisherAdView, request: PublisherAdRequest)

    abstract fun loadInterstitialAd(ad: PublisherInterstitialAd, publisherAdRequest: PublisherAdRequest)
}
