/*
 * Drives a WebView screen: loadContent builds an ordered chain of URL interceptors and configures
 * the interactor with JavaScript, optional DOM storage, an events interface, the mixed-content
 * mode, third-party cookies and the user agent. It then records analytics for the URL and loads
 * it. Every load goes through runAfterAuthorization, which validates the account's profile when an
 * account name is given and may refresh cookies first. The platform-specific query parameters are
 * merged into the URL at load time. Page callbacks update the view's title and loading indicator,
 * and close, intent and internal API events are forwarded to the view or to analytics.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import org.json.JSONObject

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.AdComponent
import ru.pelraro.filter.PassThroughUrlFilter
import ru.pelraro.filter.UrlFilter
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManager
import ru.pelraro.ui.webview.bridge.CloseHandler
import ru.pelraro.ui.webview.bridge.CustomizableUrlHandler
import ru.pelraro.ui.webview.bridge.ExternalDomainUrlHandler
import ru.pelraro.ui.webview.bridge.InternalApiUrlHandler
import ru.pelraro.util.log.Log
import ru.pelraro.utils.UriUtils
import ru.pelraro.webcomponent.chrometabs.CustomTabUrlOpener

import com.my.mail.R
import ru.pelraro.ui.webview.MultiListenerWebViewClient
import ru.pelraro.ui.webview.MultiListenerWebViewClient as ListenableWebViewClient

/**
 * Presenter for WebView.
 */
open class WebViewPresenter2 @JvmOverloads constructor(
        @get:JvmName("presenterContext") protected val context: Context,
        @get:JvmName("presenterInteractor") protected val interactor: WebViewInteractor,
        private val view: WebViewPresenter.PresenterView,
        protected val accountName: String?,
        @JvmField protected var url: String,
        private val clearProfile: Boolean = false
) : WebViewPresenter,
        ListenableWebViewClient.PageListener,
        CloseHandler.CloseListener,
        InternalApiUrlHandler.InternalApiUrlListener,
        CustomizableUrlHandler.IntentListener {

    /**
     * Used only by runAfterAuthorization, to refresh and restore the account's cookies before
     * loading.
     */
    private val router = CookieSanitizeManager(context)

    /**
     * Read once at construction. loadContent and createDefaultHandler use this snapshot, unlike
     * isDomStorageEnabled, which reads the repository again on every access.
     */
    private val webViewConfig: Configuration.WebViewConfig = ConfigurationRepository.from(context).configuration.webViewConfig

    /**
     * Re-reads the configuration on each get, so the third-party cookie setting in loadContent
     * follows the current configuration rather than the webViewConfig snapshot.
     */
    private val isDomStorageEnabled: Boolean
        get() {
            val configuration = ConfigurationRepository.from(context).configuration
            return configuration.webViewConfig.isDomStorageEnabled
        }

    /**
     * Override from sub-class in case if you need to block concrete urls
     *
     * @return UrlFilter instance
     */
    protected open fun createUrlSchemeFilter(): UrlFilter? = PassThroughUrlFilter()

    /**
     * The subclass filter narrows the configured URL schemes, and a null filter keeps all of them.
     * CloseHandler is placed before CustomizableUrlHandler, and loadContent appends further
     * handlers after these.
     */
    protected open fun createInterceptors(): List<UrlInterceptor> {
        val filter = createUrlSchemeFilter()
        val configuration = ConfigurationRepository.from(context).configuration
        val urlSchemes = configuration.webViewConfig.urlSchemesForWebview
        val allowedSchemes = filter?.filter(urlSchemes) ?: urlSchemes

        val interceptors = arrayListOf<UrlInterceptor>()
        interceptors.add(CloseHandler(this))
        interceptors.add(CustomizableUrlHandler(allowedSchemes, this))
        return interceptors
    }

    /**
     * Get key that identifies current webview configuration
     *
     * @return key that identifies current webview configuration
     */
    open fun getConfigKey(): String? = "default"

    private fun createDefaultHandler(): UrlInterceptor {
        // Prefixes come from the configured entry for getConfigKey. If the key is null or has no
        // entry, ALLOWED_URL_PATTERNS is used, which is the single catch-all pattern.
        val prefixesByKey = getConfigKey()?.let { webViewConfig.prefixesByKey[it] } ?: ALLOWED_URL_PATTERNS
        return ExternalDomainUrlHandler(prefixesByKey, CustomTabUrlOpener(context))
    }

    private fun createChain(listeners: List<UrlInterceptor>): MultiListenerWebViewClient {
        return MultiListenerWebViewClient(listeners)
    }

    protected fun getContext(): Context = context

    protected open fun getInteractor(): WebViewInteractor = interactor

    /**
     * Listens for SET_TITLE events whose data is JSON such as {"value":"Inbox"}, and the value
     * becomes the title. Malformed data or a missing value is logged instead of thrown.
     */
    protected open fun subscribeTitleEvent() {
        getInteractor().eventsInterface.addListener("SET_TITLE") { eventData ->
            try {
                val obj = JSONObject(eventData)
                view.setTitle2(obj.getString("value"))
            } catch (e: Exception) {
                Log.getLog(this).e("cant parse event data $eventData", e)
            }
        }
    }

    /**
     * AdComponent writes the platform parameters into an empty builder, and they are then merged
     * into the given URI's query.
     */
    protected open fun addPlatformParams(uri: Uri): Uri {
        val builder = Uri.Builder()
        AdComponent(context).getPlatformSpecificParams(builder)
        return UriUtils.mergeQueryParams(uri, builder.build())
    }

    protected fun startLoading() {
        loadInitialUrl()
    }

    override fun start() {
    }

    override fun onFinish() {
    }

    /**
     * Back navigation takes priority: the view closes only when the interactor reports that it
     * could not go back.
     */
    override fun release() {
        if (!getInteractor().goBack()) {
            view.close()
        }
    }

    /**
     * The chain order is the results of createInterceptors, then InternalApiUrlHandler, then the
     * external-domain handler, which is added last.
     */
    override fun loadContent() {
        val interceptors = createInterceptors().toMutableList()
        interceptors.add(InternalApiUrlHandler(this))
        interceptors.add(createDefaultHandler())
        val webViewClient: ListenableWebViewClient = createChain(interceptors)
        webViewClient.addListener(this)
        getInteractor().setWebClient(webViewClient)
        getInteractor().enableJavaScript()
        // The DOM storage check uses the snapshot config, while the third-party cookie call below
        // uses the live getter, so the two can disagree if the configuration changes.
        if (webViewConfig.isDomStorageEnabled) {
            getInteractor().enableDomStorage()
        }
        getInteractor().addEventsInterface(webViewConfig.eventsInterface)
        subscribeTitleEvent()

        view.setLoading(true)
        getInteractor().setMixedContentMode2(WebViewInteractor.MixedContentMode.NEVER_ALLOW)
        // Third-party cookies follow the DOM storage flag rather than a setting of their own.
        getInteractor().setAcceptThirdPartyCookies3(isDomStorageEnabled)

        getInteractor().userAgent = UserAgentConfigurator.appendUserAgent(getInteractor().userAgent, context)

        // Analytics is recorded before the authorization check, so it fires even when the account
        // later turns out to be invalid.
        trackUrlAnalytics(url)

        loadInitialUrl()
    }

    /**
     * An empty or null page title falls back to the app's mail label, and the loading indicator is
     * cleared once the page finishes.
     */
    override fun onPageFinished2(url: String) {
        val title = getInteractor().title
        view.setTitle2(if (TextUtils.isEmpty(title)) context.getString(R.string.app_label_mail) else title)
        view.setLoading(false)
    }

    override fun onPageError(url: String?) {
        // do nothing
    }

    override fun openIntent(intent: Intent) {
        view.openIntent(intent)
    }

    override fun onClose() {
        view.close()
    }

    override fun onInternalApiUrlHandled(url: String) {
        MailAppDependencies.analytics(context).onInternalApiUrlHandled(url)
    }

    /**
     * Platform parameters are merged only at load time, so the url field keeps its plain value,
     * and that plain value is what trackUrlAnalytics sees.
     */
    private fun loadInitialUrl() {
        runAfterAuthorization {
            getInteractor().loadUrl(addPlatformParams(Uri.parse(url)).toString())
        }
    }

    /**
     * Empty URLs are skipped. Otherwise one URL can trigger both events, clean master by substring
     * match and add documents by prefix match.
     */
    private fun trackUrlAnalytics(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val configuration = ConfigurationRepository.from(context).configuration
        val cleanMasterUrl = configuration.cleanMasterUrl
        if (url.contains(cleanMasterUrl)) {
            MailAppDependencies.analytics(context).onCleanMasterLoading()
        }

        val addDocumentsUrl = context.getString(R.string.add_documents_url)
        if (url.startsWith(addDocumentsUrl)) {
            MailAppDependencies.analytics(context).onAddDocumentsLoading()
        }
    }

    private fun runAfterAuthorization(block: () -> Unit) {
        // Without an account name, the block runs immediately with no profile check.
        if (accountName != null) {
            val commonDataManager = CommonDataManager.from(context)
            val mailboxProfile = commonDataManager.findMailboxProfile(accountName)
            // If the profile is missing or invalid, the block never runs: the view shows an
            // unauthorized error and loading stops.
            if (mailboxProfile != null && mailboxProfile.isValid(Authenticator.getInstance(context))) {
                // clearProfile makes this account's profile the default before loading.
                if (clearProfile) {
                    commonDataManager.setDefaultProfile(mailboxProfile)
                }
                val needCookieCheck = commonDataManager.runWithParams(
                        ConditionChecker.COOKIE_SANITIZING, context)
                // When cookie sanitizing is required, the block runs only inside the
                // refreshCookies callback, after the account's cookies are restored. Otherwise the
                // profile's session is made active globally and the block runs at once.
                if (needCookieCheck) {
                    router.refreshCookies(accountName, url, {
                        router.restoreCookies(accountName)
                        block()
                    })
                } else {
                    mailboxProfile.setActiveSessionGlobally(context)
                    block()
                }
            } else {
                view.showUnauthorizedError(accountName)
                view.setLoading(false)
            }
        } else {
            block()
        }
    }

    companion object {
        /**
         * A catch-all prefix list, used when the config key is null or has no configured prefixes.
         */
        private val ALLOWED_URL_PATTERNS = listOf(".*")
    }
}
