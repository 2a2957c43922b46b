package ru.pelraro.web.client

import android.webkit.WebView
import ru.pelraro.urlmatch.UrlFilter
import ru.pelraro.webview.client.MailWebViewClient

/**
 * The client of a web page screen: a url that one of its filters matches is handled by that
 * filter instead of being loaded; page loads are reported to the page listener.
 */
open class BasePageClient(private val urlFilters: List<UrlFilter>) : MailWebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The first matching filter wins, in the order the presenter listed them.
        val filter = url?.let { u -> urlFilters.firstOrNull { it.matches(u) } } ?: return false
        filter.handle(url)
        return true
    }
}
