package ru.pelraro.ui.ads.presenter

/**
 * The presenter of a screen's ads block, made by the screen's presenter factory for its view.
 */
interface AdsPresenter {

    /**
     * The screen part that shows the ads.
     */
    interface AdsView
}
