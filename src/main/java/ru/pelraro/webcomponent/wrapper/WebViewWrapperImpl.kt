/*
 * Implements WebViewWrapper over a single Android WebView. Most settings go straight to its
 * WebSettings, while user agent and client setup are delegated to the UserAgentConfigurator2,
 * whose onBeforeLoadUrl runs before every load.
 */
package ru.pelraro.webcomponent.wrapper

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import ru.pelraro.webview.client.MailWebViewClient
import ru.pelraro.webview.UserAgentConfigurator2

open class WebViewWrapperImpl(
        open val webView: WebView,
        open val userAgentConfigurator: UserAgentConfigurator2
) : WebViewWrapper {

    @SuppressLint("SetJavaScriptEnabled")
    override fun enableJavaScript() {
        webView.settings.javaScriptEnabled = true
    }

    override fun setUserAgent(value: String) {
        userAgentConfigurator.setUserAgent(value)
    }

    override fun setWebViewClient(client: MailWebViewClient) {
        userAgentConfigurator.setWebViewClient(client)
    }

    override fun setMixedContentMode(mode: WebViewWrapper.MixedContentMode) {
        webView.settings.mixedContentMode = mode.toWebSettingsMixedContentMode()
    }

    override fun enableDomStorage() {
        webView.settings.domStorageEnabled = true
    }

    override fun goBackIfPossible(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * WebView.title is null until a page provides one, so callers get an empty string instead.
     */
    override fun getTitle(): String = webView.title ?: ""

    override fun getUserAgent(): String = webView.settings.userAgentString

    override fun loadUrl(url: String) {
        // Called first on every load, so the configurator always acts before the request begins.
        userAgentConfigurator.onBeforeLoadUrl()
        webView.loadUrl(url)
    }

    override fun setAcceptThirdPartyCookies2(accept: Boolean) {
        // The cookie setting is stored per WebView, so it covers only this view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept)
    }

    /**
     * The when is exhaustive without an else branch, so a new enum value fails to compile until it
     * is mapped here.
     */
    private fun WebViewWrapper.MixedContentMode.toWebSettingsMixedContentMode() = when (this) {
        WebViewWrapper.MixedContentMode.ALWAYS_ALLOW -> WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        WebViewWrapper.MixedContentMode.NEVER_ALLOW -> WebSettings.MIXED_CONTENT_NEVER_ALLOW
        WebViewWrapper.MixedContentMode.COMPATIBILITY_MODE -> WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

}
