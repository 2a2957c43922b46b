/*
 * Wraps a myTarget InterstitialAd built from the banner's current placement id, so load and show
 * are forwarded to it. Its listener reports load results to the Refreshable and closes the banner
 * on a click or a dismiss. When the placement id is missing or not numeric, no ad is created and
 * every override here does nothing beyond the base class.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import com.my.target.ads.InterstitialAd
import ru.pelraro.logic.content.Interstitial
import ru.pelraro.ui.fragments.mailbox.Refreshable
import ru.pelraro.util.log.Log

class InterstitialAdBanner(context: Context, banner: Interstitial, refreshable: Refreshable?) : InterstitialController(context, banner, refreshable) {

    companion object {

        private val log = Log.getLog(InterstitialAdBanner::class.java)
    }

    /**
     * Declared above the init block so its null initializer runs first; if it were moved below
     * init, it would reset the ad that init creates.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun load() {
        interstitialAd?.customParams
        interstitialAd?.load()
    }

    override fun show() {
        interstitialAd?.show()
    }

    /**
     * Detaches the listener after the base close handling, so later ad callbacks no longer reach
     * this banner.
     */
    override fun notifyClosed() {
        super.notifyClosed()
        interstitialAd?.setListener(null)
    }

    init {
        val placementId = banner.current?.placementId
        if (placementId != null) {
            try {
                // For example, "123" gives 123, while "12a" throws NumberFormatException, which is
                // logged and leaves the ad null.
                val parsedPlacementId = placementId.toInt()
                interstitialAd = InterstitialAd(parsedPlacementId, context.applicationContext)
                interstitialAd?.setListener(InterstitialAdListener2(refreshable, this))
            } catch (e: NumberFormatException) {
                log.d("incorrect placementId = $placementId")
            }
        }

    }

    private class InterstitialAdListener2 internal constructor(private val mailboxCallbacks: Refreshable?, private val banner: InterstitialAdBanner) : InterstitialAd.InterstitialAdListener {

        override fun onLoad(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onLoad()")

            //fire listener
            mailboxCallbacks?.onBannerLoaded()
        }

        override fun onNoAd(reason: String, interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onNoAd() param = $reason")

            //fire listener
            mailboxCallbacks?.onBannerLoadFailed()
        }

        override fun onClick(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onClick()")

            banner.notifyClosed()
        }

        override fun onDismiss(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onDismiss()")

            banner.notifyClosed()
        }

        override fun onVideoCompleted(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onVideoCompleted()")
        }

        override fun onDisplay(interstitialAd: InterstitialAd) {
            log.d("AdLoadingListener.onDisplay()")
        }
    }

}
