/*
 * Wraps one native ad from the com.facebook.ads SDK behind a common API, so adapter binders and
 * stylists can work with either ad kind. Each subclass owns its ad object: createAd builds it,
 * getNativeAd exposes it, and hasAd reports whether it exists. loadAd must run first, because
 * every getter and unregisterView read through getNativeAd and return null until an ad has been
 * created. registerStylists and registerContentProviders add this wrapper and its banner to
 * registries keyed by adapter holder class, so each holder type gets its own binder.
 */
package ru.pelraro.ui.fragments.adapter.nativeads

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.AvatarBannerBinder
import ru.pelraro.ui.fragments.adapter.BannerBindersRegistry
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.FacebookBigBannerBinder
import ru.pelraro.ui.fragments.adapter.ListBannerBinder
import ru.pelraro.ui.fragments.adapter.adstheme.AdBodyBinder
import ru.pelraro.ui.fragments.adapter.adstheme.BannerStyler
import ru.pelraro.ui.fragments.adapter.adstheme.BindingHelper
import ru.pelraro.ui.fragments.adapter.adstheme.FacebookBigBinder
import ru.pelraro.ui.fragments.adapter.adstheme.LabelBinder

abstract class NativeAdWrapper(protected val context: Context,
                               private val banner: AdvertisingBanner,
                               protected val placementId: String) {

    /**
     * Registers one styler per holder type. The list holder's styler is set up with the slot, the
     * button background and the label visibility, while the others come straight from their
     * factories for this banner. Requires banner.currentProvider to be non-null.
     */
    fun registerStylists(stylistPipeline: BindingHelper,
                         slot: Int,
                         buttonBackgroundRes: Int) {
        val headlineStylist = BannerStyler.factory.create(banner, context).apply {
            withSlot(slot)
            withButtonBackgroundRes(buttonBackgroundRes)
            // The label is shown only when the provider highlights it. GONE removes the label from
            // the layout rather than leaving an empty gap.
            withVisibility(if (banner.currentProvider!!.isAdLabelHighlighted) View.VISIBLE else View.GONE)
        }
        stylistPipeline.register(BannersAdapter.ListBannerHolder::class.java, headlineStylist)
        stylistPipeline.register(BannersAdapter.LabelBannerHolder::class.java, LabelBinder.create(banner, context))
        stylistPipeline.register(BannersAdapter.AdBodyBannerHolder::class.java, AdBodyBinder.create(banner, context))
        stylistPipeline.register(BannersAdapter.FacebookBigBannerHolder::class.java, FacebookBigBinder.create(banner, context))
    }

    fun createAdOptionsView(context: Context): View {
        return AdOptionsView(context, getNativeAd(), null)
    }

    /**
     * Registers binders that read ad content from this wrapper, again keyed by holder class.
     * FacebookBigBannerHolder therefore gets both a styler and a content binder.
     */
    fun registerContentProviders(contentProviders: BannerBindersRegistry) {
        contentProviders.registerBinder(BannersAdapter.ListBannerHolder::class.java, ListBannerBinder.create(this))
        contentProviders.registerBinder(BannersAdapter.AvatarBannerHolder::class.java, AvatarBannerBinder.create(this))
        contentProviders.registerBinder(BannersAdapter.FacebookBigBannerHolder::class.java, FacebookBigBannerBinder.create(this))
    }

    abstract fun hasAd(): Boolean

    abstract fun registerViewsWithMedia(view: View,
                                        mediaView: MediaView,
                                        iconView: ImageView,
                                        clickableViews: List<View>)

    abstract fun registerViews(view: View,
                               iconView: ImageView,
                               clickableViews: List<View>)

    protected abstract fun getNativeAd(): NativeAdBase?

    protected abstract fun createAd()

    fun getAdBodyText(): String? = getNativeAd()?.adBodyText

    fun getAdCallToAction(): String? = getNativeAd()?.adCallToAction

    fun getAdChoicesLinkUrl(): String? = getNativeAd()?.adChoicesLinkUrl

    fun getAdHeadline(): String? = getNativeAd()?.adHeadline

    fun getAdIcon(): NativeAdBase.Image? = getNativeAd()?.adIcon

    fun getAdId(): String? = getNativeAd()?.id

    fun getAdSocialContext(): String? = getNativeAd()?.adSocialContext

    /**
     * Returns false until createAd has run. After that it mirrors the SDK ad's loaded flag.
     */
    fun isAdLoaded(): Boolean = when {
        !hasAd() -> false
        else -> getNativeAd()?.isAdLoaded!!
    }

    /**
     * Creates a fresh ad object on every call, replacing any earlier one, then starts loading it
     * with the given listener. A non-empty provider bid is added to the load config. A null
     * provider or an empty bid loads without a bid.
     */
    fun loadAd(nativeAdListener: NativeAdListener) {
        createAd()

        if (banner.currentProvider?.bid.isNullOrEmpty().not()) {
            getNativeAd()?.run {
                loadAd(buildLoadAdConfig()
                        .withBid(banner.currentProvider!!.bid)
                        .withAdListener(nativeAdListener)
                        .build())
            }
        } else {
            getNativeAd()?.run {
                loadAd(buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build())
            }
        }
    }

    /**
     * Releases the view registration made by registerViews or registerViewsWithMedia. Does nothing
     * before an ad exists.
     */
    fun unregisterView() {
        getNativeAd()?.unregisterView()
    }

    fun describe(): String? = getNativeAd()?.toString()
}
