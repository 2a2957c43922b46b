/*
 * Adapts the SDK's native banner ad, which is registered with an icon view but no media view, to
 * NativeAdWrapper. The ad exists only after createAd, which loadAd calls. Until then hasAd is
 * false and registerViews does nothing.
 */
package ru.pelraro.ui.fragments.adapter.nativeads

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeBannerAd
import ru.pelraro.data.entities.AdvertisingBanner

open class NativeBannerAdWrapper(context: Context,
                                 banner: AdvertisingBanner,
                                 placementId: String) : NativeAdWrapper(context, banner, placementId) {

    private var nativeBannerAd: NativeBannerAd? = null

    override fun hasAd(): Boolean = nativeBannerAd != null

    /**
     * Media registration does not apply to this ad type, so callers use registerViews instead.
     */
    override fun registerViewsWithMedia(view: View,
                                        mediaView: MediaView,
                                        iconView: ImageView,
                                        clickableViews: List<View>) {
        // No-op for this ad type
    }

    override fun registerViews(view: View,
                               iconView: ImageView,
                               clickableViews: List<View>) {
        // Makes the given views clickable for the ad. Skipped without error if createAd has not
        // run.
        nativeBannerAd?.registerViewForInteraction(view, iconView, clickableViews)
    }

    override fun getNativeAd(): NativeAdBase? = nativeBannerAd

    override fun createAd() {
        // Replaces any previous ad instance, so later calls such as unregisterView affect only the
        // new one.
        nativeBannerAd = NativeBannerAd(context, placementId)
    }
}
