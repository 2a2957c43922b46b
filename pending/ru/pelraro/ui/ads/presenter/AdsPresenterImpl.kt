package ru.pelraro.ui.ads.presenter

import android.content.Context
import ru.pelraro.interactors.AppComponent

/**
 * The ads block's presenter over the app's interactors (whose ads interactor loads the banners)
 * for its view, with the application context.
 */
class AdsPresenterImpl(
    private val interactorFactory: AppComponent,
    private val view: AdsPresenter.AdsView,
    private val context: Context
) : AdsPresenter
