/*
 * Adapts the SDK's full native ad, which is registered with both a media view and an icon, to
 * NativeAdWrapper. The ad object is created by createAd, which loadAd invokes. Before that, hasAd
 * stays false and registration is skipped.
 */
package ru.pelraro.ui.fragments.adapter.nativeads

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import ru.pelraro.data.entities.AdvertisingBanner

class StandardNativeAdWrapper(context: Context,
                              banner: AdvertisingBanner,
                              placementId: String) : NativeAdWrapper(context, banner, placementId) {

    private var nativeAd: NativeAd? = null

    override fun hasAd(): Boolean = nativeAd != null


    /**
     * The only registration path for this type, since registerViews is a no-op here. Callers must
     * therefore supply a MediaView.
     */
    override fun registerViewsWithMedia(view: View,
                                        mediaView: MediaView,
                                        iconView: ImageView,
                                        clickableViews: List<View>) {
        nativeAd?.registerViewForInteraction(
                view,
                mediaView,
                iconView,
                clickableViews
        )
    }

    override fun registerViews(view: View,
                               iconView: ImageView,
                               clickableViews: List<View>) {
        // No-op for this ad type
    }

    override fun getNativeAd(): NativeAdBase? = nativeAd

    override fun createAd() {
        // Replaces any previous ad instance, so later calls such as unregisterView affect only the
        // new one.
        nativeAd = NativeAd(context, placementId)
    }
}
