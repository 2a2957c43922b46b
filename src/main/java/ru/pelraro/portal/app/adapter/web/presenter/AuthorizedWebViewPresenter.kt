/*
 * Drives an authenticated web page: it ties the page's cookies to the active account, adds
 * handlers for internal, close and external-app urls, and restarts loading when the active account
 * changes. currentLogin records which account the cookies were last synced for. onRestoreState,
 * onStart and the account listener compare the active login with it to decide whether to sync
 * again, and in the restore and switch cases they also call start(). The listener is registered in
 * onStart and removed in onStop, so switches are seen only while started. Url and login survive
 * recreation through onSaveState and onRestoreState.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import org.json.JSONObject
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.app.adapter.analytics.Analytics2
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.app.adapter.web.AccountEventsListener
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.urlhandler.CloseUrlHandler
import ru.pelraro.portal.app.adapter.web.urlhandler.IntentUrlHandler
import ru.pelraro.portal.app.adapter.web.urlhandler.InternalApiUrlHandler
import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperApi
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import ru.pelraro.web.client.BasePageClient
import ru.pelraro.params.AppConfigProvider
import ru.pelraro.presenter2.BasePresenter
import ru.pelraro.presenter2.WebPresenter.WebPageView
import ru.pelraro.urlmatch.RegexUrlMatcher
import ru.pelraro.urlmatch.UrlFilter
import ru.pelraro.web.utils.append

/**
 * Authorized web view presenter
 */
open class AuthorizedWebViewPresenter(
        view: WebPageView,
        override val webView: WebViewWrapperApi,
        open val authManager: AccountController,
        private val customTabDelegate: CustomTabDelegate,
        open val webConfig: WebConfig,
        logger: AppLogger,
        open val analytics: Analytics2,
        override val paramsProvider: AppConfigProvider,
        override val sessionCookieProvider: AccountEventsListener,
        url: String?
) : BasePresenter(
        view,
        webView,
        sessionCookieProvider,
        paramsProvider,
        webConfig.clearOnStart,
        url), CloseUrlHandler.CloseListener, InternalApiUrlHandler.InternalApiListener, IntentUrlHandler.IntentListener {

    private val presenterLogger = logger.createLogger("BaseAuthorizedWebViewPresenter")

    private val webEventsLogger = logger.createLogger("WebEvents")

    /**
     * Null until an account is selected or restored from state; compared against the active login
     * to detect a switch.
     */
    private var currentLogin: String? = null

    /**
     * Key that createSchemeHandler looks up in webConfig.filters; open so subclasses can select
     * another filter set.
     */
    protected open fun getDefaultKey() = DEFAULT_KEY

    /**
     * Updates the screen title from SET_TITLE events of the page
     */
    protected open fun setupTitleListener() {
        // If the wrapper exposes no events interface, no title listener is added and the title is
        // not updated from events.
        webView.eventsInterface?.addListener("SET_TITLE") { value ->
            try {
                // Expects a JSON object with a string field named value; any parse or
                // missing-field error is only logged.
                val json = JSONObject(value)
                view.setTitle(json.getString("value"))
            } catch (e: Exception) {
                webEventsLogger.error("Can't parse event data $value", e)
            }
        }
    }

    /**
     * Event listener "Go to another app" action requested
     */
    override fun openIntent(intent: Intent) = view.openIntent(intent)

    /**
     * Example: a system agent S and a suffix X give SX, with nothing inserted between them.
     */
    override fun buildUserAgent(systemUA: String) = systemUA + webConfig.userAgentSuffix

    protected fun onAccountSelected(account: HostAccountInfo) {
        // The login is recorded before the cookies are synced for the current url.
        currentLogin = account.login
        sessionCookieProvider.syncCookies(account, url)
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        if (bundle != null) {
            url = bundle.getString(EXTRA_URL)
            currentLogin = bundle.getString(EXTRA_LOGIN)
        }
        // Restarts only when a saved login exists and differs from the active one. With no bundle
        // it only syncs cookies, and a bundle with a matching or empty login triggers nothing
        // more.
        authManager.activeAccount?.also {
            if (!TextUtils.isEmpty(currentLogin) && it.login != currentLogin) {
                onAccountSelected(it)
                start()
            } else if (bundle == null) {
                onAccountSelected(it)
            }
        }
    }

    /**
     * Opens urls matching the configured filters through the custom tab delegate
     */
    private fun createSchemeHandler(): UrlFilter {
        // Falls back to the single regex .* when no filter exists for the key, and that pattern
        // matches any url.
        val schemesFilter = webConfig.filters[getDefaultKey()] ?: ALL_URLS_PATTERN
        return RegexUrlMatcher(schemesFilter, customTabDelegate)
    }

    override fun configureFilters(currentHandlers: MutableList<UrlFilter>) {
        // The internal api handler is added to the list ahead of the scheme handler.
        currentHandlers.add(InternalApiUrlHandler(this))
        currentHandlers.add(createSchemeHandler())
    }

    override fun createUrlMatchers(): MutableList<UrlFilter> {
        val schemesFilter = createUrlFilter()
        // Close and intent handlers are appended after the base matchers; the intent handler gets
        // only those url schemes that pass the created filter.
        return (super.createUrlMatchers() +
                CloseUrlHandler(this) +
                IntentUrlHandler(webEventsLogger, schemesFilter.filter(webConfig.urlSchemes), this)).toMutableList()
    }

    override fun appendExtraParams(uri: Uri): Uri {
        val builder = Uri.Builder()
        // The email parameter is added only while an account is active; otherwise this step adds
        // no query parameters.
        authManager.activeAccount?.also {
            builder.appendQueryParameter("email", it.login)
        }
        return super.appendExtraParams(uri.append(builder.build()))
    }

    override fun shouldClearOnStart() = webConfig.clearOnStart

    override fun createClient(urlHandlers: MutableList<out UrlFilter>) = BasePageClient(urlHandlers)

    override fun getDefaultTitle() = webConfig.defaultTitle

    override fun onLoadFailed(url: String, errorCode: Int, errorDescription: String) {
        presenterLogger.debug("On load failed for url = $url , errorCode = $errorCode , errorDescription = $errorDescription")
        super.onLoadFailed(url, errorCode, errorDescription)
    }

    override fun onClose() {
        view.close()
    }

    override fun onInternalApiUrlHandled(url: String) {
        // Each skipped internal api url is sent as an InternalApiSkipped event with the url as its
        // only attribute.
        analytics.sendEvent("InternalApiSkipped", hashMapOf("url" to url))
    }

    override fun start() {
        presenterLogger.debug("On url opening requested")
        // Start urls and the title listener are set before the base start runs, and again on each
        // restart caused by an account change.
        webView.setStartUrls(webConfig.startUrls)
        setupTitleListener()
        super.start()
    }

    override fun onSaveState(bundle: Bundle) {
        super.onSaveState(bundle)
        bundle.putString(EXTRA_URL, url)
        bundle.putString(EXTRA_LOGIN, currentLogin)
    }

    override fun onPageLoaded(url: String) {
        presenterLogger.debug("On page loaded for url = $url")
        super.onPageLoaded(url)
    }

    /**
     * Unlike restore and switch, a changed login here only syncs cookies and does not call
     * start(); an empty active login is ignored.
     */
    override fun onStart() {
        super.onStart()
        authManager.addAccountListener(accountListener)
        authManager.activeAccount?.also {
            if (!TextUtils.isEmpty(it.login) && it.login != currentLogin) {
                onAccountSelected(it)
            }
        }
    }

    override fun onStop() {
        // Removed before the base stop, matching the registration made in onStart.
        authManager.removeAccountListener(accountListener)
        super.onStop()
    }

    private val accountListener = object : AccountController.AccountListener {

        override fun onAccountLogout(removedAccount: HostAccountInfo) {
            presenterLogger.debug("On account removed with account : $removedAccount")
        }

        override fun onAccountUpdated(addedAccount: HostAccountInfo) {
            presenterLogger.debug("On account added with account : $addedAccount")
        }

        override fun onAccountSwitched(newActiveAccount: HostAccountInfo) {
            presenterLogger.debug("On active account changed with new account : $newActiveAccount")
            // Switching to the account already in use neither syncs cookies nor restarts.
            if (newActiveAccount.login != currentLogin) {
                onAccountSelected(newActiveAccount)
                start()
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by onSaveState and onRestoreState; both sides must use the same
         * names.
         */
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_LOGIN = "extra_login"
        private const val DEFAULT_KEY = "default"

        /**
         * Default narrowing url matchers
         */
        private val ALL_URLS_PATTERN = listOf(".*")
    }
}
