/*
 * Relays myTarget native ad callbacks to an AdBanner.AdListener2 held through a WeakReference, so
 * the ad object does not keep the listener reachable; only load, click and no-ad events are
 * forwarded, and the video and show callbacks are ignored.
 */
package ru.pelraro.logic.content

import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativePromoBanner
import java.lang.ref.WeakReference

/**
 * Forwards myTarget ad callbacks to a weakly held listener.
 */
internal class AdListenerForwarder(private val reference: WeakReference<AdBanner.AdListener2?>) : NativeAd.NativeAdListener {
    override fun onVideoComplete(ad: NativeAd) {
    }

    override fun onClick(ad: NativeAd) {
        reference.get()?.onAdClicked()
    }

    override fun onVideoPlay(ad: NativeAd) {
    }

    override fun onShow(ad: NativeAd) {
    }

    override fun onVideoPause(ad: NativeAd) {
    }

    override fun onLoad(banner: NativePromoBanner, ad: NativeAd) {
        reference.get()?.onAdLoaded()
    }

    override fun onNoAd(reason: String, ad: NativeAd) {
        // Once the listener has been collected, get() returns null and the event is silently
        // dropped.
        reference.get()?.onAdError(reason)
    }
}
