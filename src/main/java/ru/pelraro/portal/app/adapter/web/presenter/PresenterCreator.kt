package ru.pelraro.portal.app.adapter.web.presenter

import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperApi
import ru.pelraro.presenter2.WebPresenter
import ru.pelraro.presenter2.WebPresenter.WebPageView

/**
 * Makes the presenter of a portal web page, for a signed-in account or for a guest.
 */
interface PresenterCreator {

    fun createPresenter(view: WebPageView, webViewWrapper: WebViewWrapperApi, url: String?): WebPresenter

    fun createGuestPresenter(view: WebPageView, webViewWrapper: WebViewWrapperApi, url: String?): WebPresenter
}
