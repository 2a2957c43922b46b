/*
 * Drives a web page screen from start to title updates. On start it gathers URL filters from the
 * subclass and builds a page client from them. It then configures the web view and obtains a
 * session, and loads the URL only once the session succeeds. The view, the web view and the
 * providers used here are the abstract properties a subclass supplies. The client is given this
 * presenter as its page listener, so page-load events come back to onPageLoaded.
 */
package ru.pelraro.presenter2

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import ru.pelraro.session.SessionCookieProvider
import ru.pelraro.web.client.BasePageClient
import ru.pelraro.webview.client.MailWebViewClient
import ru.pelraro.params.AppConfigProvider
import ru.pelraro.urlmatch.UrlFilter
import ru.pelraro.filter.PassThroughUrlFilter
import ru.pelraro.filter.UrlListFilter
import ru.pelraro.web.utils.append
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class BasePresenter(
    open val view: WebPresenter.WebPageView,
    webViewWrapper: WebViewWrapper,
    sessionCookieProvider: SessionCookieProvider,
    paramsProvider: AppConfigProvider,
    private val clearOnStart: Boolean,
    var url: String?
) : WebPresenter, MailWebViewClient.PageListener {

    abstract val webView: WebViewWrapper

    abstract val sessionCookieProvider: SessionCookieProvider

    abstract val paramsProvider: AppConfigProvider

    override fun onCreate() {
        // ignore
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        // ignore
    }

    /**
     * Order matters: filters must be complete before createClient, and the client must be set
     * before loadUrl so that it sees the first navigation.
     */
    override fun start() {
        val urlFilters = createUrlMatchers().toMutableList()
        // Subclasses add or remove entries in the mutable list here, before it is handed to the
        // client.
        configureFilters(urlFilters)
        val client = createClient(urlFilters).apply {
            setPageListener(this@BasePresenter)
        }
        webView.setWebViewClient(client)
        webView.enableJavaScript()
        // DOM storage is enabled only when the constructor's clearOnStart flag is true; otherwise
        // the web view's default is kept.
        if (clearOnStart) {
            webView.enableDomStorage()
        }
        // Third-party cookie acceptance follows the subclass's shouldClearOnStart result, not the
        // clearOnStart constructor flag.
        webView.setAcceptThirdPartyCookies2(shouldClearOnStart())
        webView.setUserAgent(buildUserAgent(webView.getUserAgent()))
        // The page loads only in the success callback. On failure nothing is loaded and the view
        // shows its error instead.
        sessionCookieProvider.obtainSession({
            webView.loadUrl(appendExtraParams(Uri.parse(url)).toString())
        }, { view.showError() })
    }

    abstract fun configureFilters(urlFilters: MutableList<UrlFilter>)

    open fun createUrlFilter(): UrlListFilter = PassThroughUrlFilter()

    open fun createUrlMatchers(): MutableList<UrlFilter> = arrayListOf()

    abstract fun shouldClearOnStart(): Boolean

    abstract fun buildUserAgent(userAgent: String): String

    abstract fun getDefaultTitle(): String

    abstract fun createClient(urlFilters: MutableList<out UrlFilter>): BasePageClient

    override fun onStart() {
        // ignore
    }

    override fun onLoadFailed(failingUrl: String, errorCode: Int, errorDescription: String) {
        // ignore
    }


    /**
     * TextUtils.isEmpty treats both null and "" as empty. A page with no title therefore shows
     * getDefaultTitle(), and a page titled "Inbox" shows "Inbox".
     */
    override fun onPageLoaded(url: String) {
        val title = webView.getTitle()
        view.setTitle(if (TextUtils.isEmpty(title)) getDefaultTitle() else title)
    }

    /**
     * The provider fills an initially empty builder, and the resulting Uri is merged into the
     * target URI through the append extension.
     */
    open fun appendExtraParams(uri: Uri): Uri {
        val builder = Uri.Builder()
        paramsProvider.addParams(builder)
        return uri.append(builder.build())
    }

    /**
     * When the web view has no history to go back to, the screen closes instead.
     */
    override fun handleBack() {
        if (!webView.goBackIfPossible()) {
            view.close()
        }
    }

    override fun onStop() {
        // ignore
    }

    override fun onSaveState(outState: Bundle) {
        // ignore
    }

    override fun onDestroy() {
        // ignore
    }
}
