/*
 * Loads ad sections through the ads manager and publishes them as one-off events. Bound banners
 * are reported to analytics and to the manager.
 */
package ru.pelraro.interactors

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ads.manager.AdsManager2
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.ui.ads.AdsAnalyticsTracker
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.AdBanner
import ru.pelraro.ui.fragments.adapter.Section

class AdsPresenter(
    mailAnalytics: MailAppAnalytics,
    private val adsManager: AdsManager2,
    private val accessor: InteractorAccessor
) : BasePresenter(), AdsView {

    /**
     * This is created as an event rather than a persistent state.
     */
    override val state: StateHolder<AdsView.AdsState> = createEvent()

    private val analyticsTracker = AdsAnalyticsTracker(mailAnalytics)
    private val adsListener = object : AdsManager2.Listener {
        override fun onCompleted(ads: MutableList<Section>?) {
            // A null result from the manager publishes nothing.
            ads?.let {
                state.setValue(AdsView.AdsState.Success(it))
            }
        }
    }

    override fun loadAds() {
        // The first lambda publishes AdsHiddenEvent and returns true. The trailing lambda starts
        // the load with the shared listener. The accessor decides which of the two runs.
        accessor.accessContent({
            state.setValue(AdsView.AdsState.AdsHiddenEvent)
            true
        }) {
            adsManager.load(adsListener)
        }
    }

    override fun bindBanner(banner: AdBanner, position: Int) {
        // Analytics is told about the banner before the manager is notified.
        analyticsTracker.trackBannerBound(banner.content(), position, banner.source())
        adsManager.onBannerBound(banner.source(), banner.content())
    }
}
