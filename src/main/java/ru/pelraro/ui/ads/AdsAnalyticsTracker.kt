package ru.pelraro.ui.ads

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.analytics.MailAppAnalytics

/**
 * Counts the impression of each app-wall banner once, the first time the list binds it, with the
 * network that served it and its place in the list.
 */
class AdsAnalyticsTracker(private val analytics: MailAppAnalytics) {

    private val trackedBanners = HashSet<NativeAppwallBanner>()

    fun trackBannerBound(banner: NativeAppwallBanner, position: Int, source: String) {
        if (trackedBanners.add(banner)) {
            analytics.adImpressionsEvent(source, position.toString())
        }
    }
}
