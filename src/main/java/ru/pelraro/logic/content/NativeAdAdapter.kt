/*
 * Adapts a myTarget NativeAd to the app's AdBanner interface: loadAd creates the ad, attaches a
 * weak listener forwarder and starts loading, while every getter reads the current ad's banner.
 * Before loadAd, or while the banner is still absent, the getters return empty text or 0.0. View
 * registration, unregistration and targeting only take effect once loadAd has created an ad, so
 * calling them earlier has no effect.
 */
package ru.pelraro.logic.content

import android.content.Context
import android.view.View
import com.my.target.nativeads.NativeAd
import ru.pelraro.data.entities.AdsProvider
import ru.pelraro.imageloader.ImageDownloader
import java.lang.ref.WeakReference

class NativeAdAdapter : AdBanner {

    private var nativeAd: NativeAd? = null
    override fun getAdSource(): String {
        return nativeAd?.banner?.domain.orEmpty()
    }

    override fun getSlotId(): String {
        return nativeAd?.banner?.subCategory.orEmpty()
    }

    override fun getAdUnitId(): String {
        return nativeAd?.banner?.navigationType.orEmpty()
    }

    override fun getIconUrl(): String {
        return nativeAd?.banner?.icon?.url.orEmpty()
    }

    override fun getTitle(): String {
        return nativeAd?.banner?.title.orEmpty()
    }

    override fun getDescription(): CharSequence {
        return nativeAd?.banner?.description.orEmpty()
    }

    override fun getImageUrl(): String {
        return nativeAd?.banner?.image?.url.orEmpty()
    }

    override fun getCtaTitle(): CharSequence {
        return nativeAd?.banner?.ctaText.orEmpty()
    }

    override fun getRating(): Double {
        return nativeAd?.banner?.rating ?: 0.0
    }

    override fun getAgeRestrictions(): String {
        return nativeAd?.banner?.ageRestrictions.orEmpty()
    }

    override fun getAvatarDownloader(): ImageDownloader {
        // The downloader is always the MY_TARGET_BIG one and does not depend on the ad that was
        // loaded.
        return AdsProvider.Type.MY_TARGET_BIG.avatarDownloader
    }

    override fun registerView(root: View) {
        nativeAd?.registerView(root)
    }

    override fun registerView(root: View, interactionViews: List<View>) {
        nativeAd?.registerView(root, interactionViews)
    }

    override fun unregisterView() {
        nativeAd?.unregisterView()
    }

    /**
     * True from the first loadAd call onward, whether or not that load has finished or failed,
     * because it only checks that an ad object exists.
     */
    override fun isLoading(): Boolean {
        return nativeAd != null
    }

    override fun setTargeting(paramName: String, value: String) {
        nativeAd?.customParams?.setCustomParam(paramName, value)
    }

    /**
     * Each call replaces any earlier NativeAd, and the listener is attached before load() so that
     * the load and error callbacks reach the new forwarder.
     */
    override fun loadAd(slotId: Int, listener: AdBanner.AdListener2?, context: Context) {
        nativeAd = NativeAd(slotId, context)
        val reference = WeakReference(listener)
        nativeAd?.setListener(AdListenerForwarder(reference))
        nativeAd?.load()
    }

}
