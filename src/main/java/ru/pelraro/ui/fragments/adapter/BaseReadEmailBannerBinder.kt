/*
 * Base for binders that show an ad banner on the read-email screen. bindSurface stores the view,
 * lets the subclass prepare it and request an ad, and starts a hide timer. Subclasses call
 * reportReceive when an ad arrives, which cancels that timer and restarts impression tracking, and
 * they call reportClick on clicks. The inner impression handler checks visibility through the
 * VisibleRectProvider and reports one impression to AdsManager and analytics once the banner stays
 * at least half visible for 500 ms. Both timers use one TaskScheduler located from the context.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.RectF
import android.view.View
import java.util.Locale
import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.data.entities.AdvertisingParameters
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.util.TaskScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

abstract class BaseReadEmailBannerBinder(
    @JvmField protected val context: Context,
    @JvmField protected val adsManager: AdsManager,
    @JvmField protected val banner: AdvertisingBanner
) : AdBannerBinder {

    /**
     * Read when bindSurface sends the request, so a value set after bindSurface reaches only later
     * events.
     */
    @JvmField protected var parameters: AdvertisingParameters? = null
    /**
     * While null, the visibility check leaves visibleRect with its previous contents instead of
     * measuring the view.
     */
    @JvmField protected var provider: AdBannerBinder.VisibleRectProvider? = null
    /**
     * Pending hide task; cancelling it does not clear this field.
     */
    private var delayTimer: TaskScheduler.ScheduledTask? = null
    private var bannerView: View? = null
    private val scheduler: TaskScheduler
    /**
     * Lazy so the abstract createImpressionHandler runs on first use rather than during base
     * construction, when subclass fields are not yet set.
     */
    private val impressionHandler: BaseReadEmailBannerBinder.BaseImpressionHandler by lazy { createImpressionHandler() }

    init {
        scheduler = Locator.from(context).locate(TaskScheduler::class.java)
    }

    /**
     * The view is stored before the request so the hide timer and the visibility checks can reach
     * it.
     */
    final override fun bindSurface(surface: AdBannerBinder.AdSurface) {
        bannerView = surface.view
        prepareSurface(surface)
        sendRequestEvents(banner, parameters, surface.customAdAttributes)
    }

    final override fun cancelHideTimer() {
        if (delayTimer != null) {
            delayTimer!!.cancel()
        }
    }

    override fun getImpressionHandler(): AdBannerBinder.ImpressionTracker {
        return impressionHandler
    }

    final override fun setParameters(parameters: AdvertisingParameters?) {
        this.parameters = parameters
    }

    protected abstract fun prepareSurface(surface: AdBannerBinder.AdSurface)
    protected abstract fun clearPreviousAd()
    protected abstract fun requestAd(
        banner: AdvertisingBanner,
        parameters: AdvertisingParameters?,
        customAdAttributes: Map<String, List<String>>
    )

    protected abstract fun createImpressionHandler(): BaseReadEmailBannerBinder.BaseImpressionHandler
    /**
     * Without a current provider no timer is scheduled and this path never hides the view;
     * otherwise the view becomes GONE after the provider's delayTimeout.
     */
    private fun scheduleBannerHide() {
        val avProvider = banner.currentProvider
        if (avProvider != null) {
            delayTimer = scheduler.schedule(
                avProvider.delayTimeout,
                Runnable {
                    if (bannerView != null) {
                        bannerView!!.visibility = View.GONE
                    }
                }
            )
        }
    }

    private fun sendImpressionEvents(banner: AdvertisingBanner, parameters: AdvertisingParameters?) {
        // Runs clearPreviousAd before reporting the impression to AdsManager for the MESSAGE
        // location and to analytics.
        clearPreviousAd()
        adsManager.forLocation(AdLocation.Type.MESSAGE)
            .forProvider(banner.currentProvider)
            .impression()
        MailAppDependencies.analytics(context)
            .adImpressionsEvent(BannerEvaluator().evaluate(banner), ParametersEvaluator().evaluate(parameters))
    }

    private fun sendRequestEvents(
        banner: AdvertisingBanner,
        parameters: AdvertisingParameters?,
        customAttrs: Map<String, List<String>>
    ) {
        // The hide timer starts right before the request and reportReceive cancels it. A banner
        // that never arrives is therefore hidden after delayTimeout.
        cancelHideTimer()
        scheduleBannerHide()
        requestAd(banner, parameters, customAttrs)
        MailAppDependencies.analytics(context)
            .adGooRequestEvent(BannerEvaluator().evaluate(banner), ParametersEvaluator().evaluate(parameters))
    }

    // Records an impression once the banner has stayed at least half visible for IMPRESSION_DELAY_MILLIS.
    abstract inner class BaseImpressionHandler : AdBannerBinder.ImpressionTracker {
        private val visibleRect = RectF()
        private var timer: TaskScheduler.ScheduledTask? = null
        private var impressionSent = false
        /**
         * Example: the view is half visible at 0 ms, so a 500 ms timer starts. A check at 200 ms
         * finds the timer pending and keeps it. If a check at 300 ms finds the view hidden, the
         * timer is cancelled, and the next visible check starts a fresh 500 ms wait. After an
         * impression is sent, checks do nothing until resetImpression.
         */
        final override fun checkImpression() {
            if (!impressionSent) {
                if (!isViewVisible) {
                    cancelImpressionTimer()
                } else if (!isTimerPending) {
                    startImpressionTimer()
                }
            }
        }

        /**
         * Clears the sent flag so the next ad can earn its own impression.
         */
        fun resetImpression() {
            impressionSent = false
            cancelImpressionTimer()
        }

        private fun startImpressionTimer() {
            timer = scheduler.schedule(IMPRESSION_DELAY_MILLIS, Runnable { recordImpression() })
        }

        private fun cancelImpressionTimer() {
            if (timer != null) {
                timer!!.cancel()
            }
            timer = null
        }

        private val isTimerPending: Boolean
            private get() = timer != null && !timer!!.isFinished()
        private val isViewVisible: Boolean
            private get() {
                if (bannerView != null) {
                    if (provider != null) {
                        provider!!.fillVisibleRect(bannerView!!, visibleRect)
                    }
                    // Counts as visible only when shouldCountVisibility returns false and the
                    // visible height is at least half the view: for a 200 px view, 100 px passes
                    // and 99 px does not.
                    if (!shouldCountVisibility() && visibleRect.height() >= bannerView!!.height * 0.5f) {
                        return true
                    }
                }
                return false
            }

        private fun recordImpression() {
            // The flag is set before the events are sent, so later checks stop at once.
            impressionSent = true
            sendImpressionEvents(banner, parameters)
        }

        protected abstract fun shouldCountVisibility(): Boolean
    }

    protected fun getAdsManager(): AdsManager? {
        return adsManager
    }

    protected fun getParameters(): AdvertisingParameters? {
        return parameters
    }

    protected fun getBanner(): AdvertisingBanner? {
        return banner
    }

    protected fun getContext(): Context? {
        return context
    }

    /**
     * Reports the click to AdsManager as an open for the current provider and to analytics.
     */
    protected fun reportClick(banner: AdvertisingBanner, parameters: AdvertisingParameters?) {
        adsManager.forLocation(AdLocation.Type.MESSAGE)
            .forProvider(banner.currentProvider)
            .open()
        MailAppDependencies.analytics(context)
            .adClickEvent(BannerEvaluator().evaluate(banner), ParametersEvaluator().evaluate(parameters))
    }

    /**
     * Cancelling the hide timer keeps a received banner on screen; the reset and the immediate
     * check then start impression timing at once if the view is already visible.
     */
    protected fun reportReceive(banner: AdvertisingBanner, parameters: AdvertisingParameters?) {
        if (delayTimer != null) {
            delayTimer!!.cancel()
        }
        impressionHandler.resetImpression()
        impressionHandler.checkImpression()
        MailAppDependencies.analytics(context)
            .addGooReceiveEvent(BannerEvaluator().evaluate(banner), ParametersEvaluator().evaluate(parameters))
    }

    protected fun setProvider(provider: AdBannerBinder.VisibleRectProvider) {
        this.provider = provider
    }

    private class BannerEvaluator : LogEvaluator<AdvertisingBanner?> {
        override fun evaluate(banner: AdvertisingBanner?): String {
            // Returns the current provider's type lowercased with the default locale, or "null"
            // when the banner, the provider or the type is missing.
            return if (banner == null || banner.currentProvider == null || banner.currentProvider!!.type == null) "null" else banner.currentProvider!!.type.toString().lowercase(
                Locale.getDefault()
            )
        }
    }

    class ParametersEvaluator : LogEvaluator<AdvertisingParameters?> {
        override fun evaluate(parameters: AdvertisingParameters?): String {
            // Missing parameters and a missing segment both give "null".
            return parameters?.segment ?: "null"
        }
    }

    companion object {
        private const val IMPRESSION_DELAY_MILLIS: Long = 500
        private val LOGGER = Log.getLog(BaseReadEmailBannerBinder::class.java)
    }
}
