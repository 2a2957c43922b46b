/*
 * Checks BasePresenter's start sequence and its URL filtering: start sets the user agent, then
 * loads the start URL with the app parameters, or shows an error when no session is obtained. The
 * fake page view and WebViewWrapper append strings to events. The wrapper stores the
 * MailWebViewClient the presenter installs in client, so the tests can drive page callbacks.
 * Presenter is an inner class so it can reuse page, web and params, and it adds one filter for
 * close: URLs.
 */
package ru.pelraro.presenter2

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.params.AppConfigProvider
import ru.pelraro.session.ImmediateSessionProvider
import ru.pelraro.session.SessionCookieProvider
import ru.pelraro.urlmatch.UrlFilter
import ru.pelraro.web.client.BasePageClient
import ru.pelraro.webcomponent.wrapper.WebViewWrapper
import ru.pelraro.webview.client.MailWebViewClient

@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {

    private val events = ArrayList<String>()
    private var client: MailWebViewClient? = null

    /**
     * Records title, close and error calls; openActivity is ignored.
     */
    private val page = object : WebPresenter.WebPageView {
        override fun setTitle(title: String) { events.add("title $title") }
        override fun close() { events.add("close") }
        override fun showError() { events.add("error") }
        override fun openActivity(intent: Intent) {}
    }

    /**
     * getUserAgent returns UA for buildUserAgent to extend, and goBackIfPossible always returns
     * false.
     */
    private val web = object : WebViewWrapper {
        override fun setUserAgent(value: String) { events.add("ua $value") }
        override fun setWebViewClient(client: MailWebViewClient) { this@BasePresenterTest.client = client }
        override fun setMixedContentMode(mode: WebViewWrapper.MixedContentMode) {}
        override fun enableDomStorage() {}
        override fun goBackIfPossible() = false
        override fun enableJavaScript() {}
        override fun setAcceptThirdPartyCookies2(accept: Boolean) {}
        override fun getTitle() = ""
        override fun getUserAgent() = "UA"
        override fun loadUrl(url: String) { events.add("load $url") }
    }

    /**
     * Appends mp=android to the start URL and keeps the existing x=1, giving ?x=1&mp=android.
     */
    private val params = AppConfigProvider { it.appendQueryParameter("mp", "android") }

    private inner class Presenter(
        override val sessionCookieProvider: SessionCookieProvider,
        private val filter: UrlFilter
    ) : BasePresenter(page, web, sessionCookieProvider, params, false, "https://localhost/app?x=1") {
        override val webView = web
        override val paramsProvider = params
        /**
         * Adds the filter to the list that later reaches createClient, so the client sees it.
         */
        override fun configureFilters(urlFilters: MutableList<UrlFilter>) { urlFilters.add(filter) }
        override fun shouldClearOnStart() = false
        /**
         * UA becomes "UA Portal", the first recorded event.
         */
        override fun buildUserAgent(userAgent: String) = "$userAgent Portal"
        override fun getDefaultTitle() = "Mail"
        /**
         * BasePageClient receives the filter list.
         */
        override fun createClient(urlFilters: MutableList<out UrlFilter>) = BasePageClient(urlFilters)
    }

    /**
     * Claims only URLs starting with close: and records each URL it handles.
     */
    private val closeFilter = object : UrlFilter {
        override fun matches(url: String) = url.startsWith("close:")
        override fun handle(url: String) { events.add("handled $url") }
    }

    @Test
    fun startLoadsThePageWithTheAppParamsAndFiltersItsUrls() {
        // With this provider the load happens within start, as the recorded events show.
        val presenter = Presenter(ImmediateSessionProvider(), closeFilter)

        presenter.start()
        // The fake web view reports an empty title, and the title recorded is the default Mail.
        client!!.onPageFinished(null, "https://localhost/app")
        // The wrapper cannot go back, so back closes the page.
        presenter.handleBack()

        assertEquals(listOf("ua UA Portal", "load https://localhost/app?x=1&mp=android", "title Mail", "close"), events)
        @Suppress("DEPRECATION")
        assertTrue(client!!.shouldOverrideUrlLoading(null, "close:now"))
        @Suppress("DEPRECATION")
        assertFalse(client!!.shouldOverrideUrlLoading(null, "https://localhost/other"))
        assertEquals("handled close:now", events.last())
    }

    @Test
    fun withoutSessionNothingLoadsAndTheErrorIsShown() {
        val noSession = object : SessionCookieProvider {
            // Fails at once by calling onFail synchronously.
            override fun obtainSession(onSuccess: () -> Unit, onFail: () -> Unit) = onFail()
        }

        Presenter(noSession, closeFilter).start()

        // The user agent is still set, but nothing loads and the error is shown instead.
        assertEquals(listOf("ua UA Portal", "error"), events)
    }
}
