package ru.pelraro.ui.ads.presenter

import ru.pelraro.ui.fragments.adapter.AdBanner
import ru.pelraro.ui.fragments.adapter.Section

/**
 * The presenter of a screen's ad list: it loads the ads once the view asks and tells the ads
 * interactor which banner the list has bound.
 */
interface AdsPresenter {

    fun onLoadAds()

    fun onBannerBound(banner: AdBanner, position: Int)

    interface AdsView {
        fun showAds(ads: List<Section>)

        /**
         * Content access was refused, so no ads are loaded.
         */
        fun hideAds()
    }
}
