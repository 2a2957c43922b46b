package ru.pelraro.ui.ads.presenter

import android.content.Context
import ru.pelraro.interactors.AppComponent
import ru.pelraro.interactors.AdsView as AdsInteractor
import ru.pelraro.ui.fragments.adapter.AdBanner

/**
 * Passes the ads interactor's states to the view: loaded sections are shown, a refused content
 * access hides the ads. The context is the application's (ViewPresenterFactory hands it).
 */
class AdsPresenterImpl(
    interactorFactory: AppComponent,
    private val view: AdsPresenter.AdsView,
    context: Context
) : AdsPresenter {

    private val interactor: AdsInteractor = interactorFactory.adsComponent

    init {
        interactor.state.observe { state ->
            when (state) {
                is AdsInteractor.AdsState.Success -> view.showAds(state.ads)
                AdsInteractor.AdsState.AdsHiddenEvent -> view.hideAds()
            }
        }
    }

    override fun onLoadAds() = interactor.loadAds()

    override fun onBannerBound(banner: AdBanner, position: Int) = interactor.bindBanner(banner, position)
}
