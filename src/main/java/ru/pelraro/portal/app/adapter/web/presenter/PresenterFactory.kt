/*
 * Builds the WebPresenter for a web page screen from dependencies given once to the constructor.
 * Both methods return an AuthorizedWebViewPresenter with the same view, wrapper, account
 * controller, tab delegate, config, logger, analytics and url. They differ only in the params
 * source and the cookie provider they pass.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.analytics.Analytics2
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.app.adapter.web.AccountEventsHandler
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperApi
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import ru.pelraro.params.AppConfigProvider
import ru.pelraro.params.NoOpParamsAppender
import ru.pelraro.presenter2.WebPresenter
import ru.pelraro.presenter2.WebPresenter.WebPageView

class PresenterFactory(
    private val authManager: AccountController,
    private val customTabDelegate: CustomTabDelegate,
    private val config: WebConfig,
    private val logger: AppLogger,
    private val analytics: Analytics2,
    private val paramsProvider: AppConfigProvider
) : PresenterCreator {

    /**
     * Reads the session cookie provider from authManager.portalCallback each time it is called.
     * The !! throws NullPointerException if that callback is still null when a presenter is
     * requested.
     */
    override fun createPresenter(view: WebPageView, webViewWrapper: WebViewWrapperApi, url: String?): WebPresenter {
        return AuthorizedWebViewPresenter(
            view, webViewWrapper, authManager, customTabDelegate, config, logger, analytics, paramsProvider,
            authManager.portalCallback!!.getSessionCookieProvider(), url
        )
    }

    /**
     * Never reads portalCallback. A new NoOpParamsAppender takes the place of paramsProvider, and
     * a new AccountEventsHandler fills the cookie provider slot.
     */
    override fun createGuestPresenter(view: WebPageView, webViewWrapper: WebViewWrapperApi, url: String?): WebPresenter {
        return AuthorizedWebViewPresenter(
            view, webViewWrapper, authManager, customTabDelegate, config, logger, analytics, NoOpParamsAppender(),
            AccountEventsHandler(), url
        )
    }
}
