/*
 * Binds a Google Publisher banner into the read-email screen, building on the base read-email
 * banner binder. prepareSurface must run first: it takes the surface's PublisherAdView, sets its
 * unit id, medium-rectangle size, listener, manual impressions and optional correlator. requestAd
 * then builds a request from custom attributes and the content URL and hands it to a loader from
 * BinderFactory. LoadListener turns load failure, load success and ad opening into manager and
 * report calls. The impression handler and clearPreviousAd both act on the same adView that
 * prepareSurface stored.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.data.entities.AdvertisingParameters
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.logic.content.ContentDataProvider as AdsRequestDataProvider
import ru.pelraro.ui.fragments.adapter.AdRequestHelper as AdRequestFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GoogleReadEmailBannerBinder")
class GoogleReadEmailBannerBinder(context: Context,
                                  adsManager: AdsManager,
                                  banner: AdvertisingBanner) : BaseReadEmailBannerBinder(context, adsManager, banner) {

    private inner class ImpressionHandler : BaseImpressionHandler() {
        override fun shouldCountVisibility(): Boolean {
            // Visibility counts only while the view is still loading; with no prepared view the
            // answer is false.
            return adView?.isLoading ?: false
        }
    }

    private var adView: PublisherAdView? = null
    private val adsLoader = AdsRequestDataProvider(context)

    override fun prepareSurface(surface: AdBannerBinder.AdSurface) {
        surface ?: return
        val view = surface.view ?: return
        // The surface view must be a PublisherAdView, or the cast throws ClassCastException.
        adView = view as PublisherAdView
        provider = surface.adPositionProvider
        adView?.adUnitId = banner.currentProvider?.placementId
        adView?.setAdSizes(AdSize.MEDIUM_RECTANGLE)
        adView?.adListener =  LoadListener()
        // With manual impressions on, an impression is recorded only by recordManualImpression,
        // which clearPreviousAd calls.
        adView?.setManualImpressionsEnabled(true)
        // currentProvider must be non-null here, or `!!` throws; a correlator is set only when the
        // provider has one.
        val correlator = CorrelatorProvider.getCorrelator(banner.currentProvider!!)
        if (correlator != null) {
            adView!!.correlator = correlator
            LOG.d("Correlator on ad view is $correlator")
        }
    }

    override fun createImpressionHandler(): BaseImpressionHandler {
        return ImpressionHandler()
    }

    override fun clearPreviousAd() {
        adView?.recordManualImpression()
    }

    override fun requestAd(banner: AdvertisingBanner,
                           parameters: AdvertisingParameters?,
                           customAttributes: Map<String, List<String>>) {

        // The request carries the custom attributes plus the content URL read from the content
        // data provider.
        val request = AdRequestFactory.builder()
                .setCustomAttributes(customAttributes)
                .setRequestData(adsLoader.contentUrl).build().createRequest()
        // Nothing loads if prepareSurface has not stored a view yet.
        adView?.let {
            BinderFactory.createBinder(context).loadBannerAd(it, request)
            LOG.d("Start loading google banner = $banner")
        }
    }

    private inner class LoadListener : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            // A failed load is reported to the MESSAGE location under this banner's content id.
            adsManager.forLocation(AdLocation.Type.MESSAGE).forBannersContent(banner.bannersContent.id).onLoadFailed()
        }

        override fun onAdLoaded() {
            reportReceive(banner, parameters)
        }

        override fun onAdOpened() {
            reportClick(banner, parameters)
        }
    }

    companion object {
        private val LOG = Log.getLog(GoogleReadEmailBannerBinder::class.java)
    }
}
