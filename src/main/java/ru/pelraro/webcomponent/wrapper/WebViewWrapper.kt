/*
 * Declares the web-view operations the web component needs, with its own mixed-content enum in
 * place of WebSettings constants.
 */
package ru.pelraro.webcomponent.wrapper

import ru.pelraro.webview.client.MailWebViewClient

interface WebViewWrapper {

    fun setUserAgent(value: String)
    fun setWebViewClient(client: MailWebViewClient)
    fun setMixedContentMode(mode: MixedContentMode)
    fun enableDomStorage()
    /**
     * Returns true only when a back navigation was started.
     */
    fun goBackIfPossible(): Boolean
    fun enableJavaScript()
    fun setAcceptThirdPartyCookies2(accept: Boolean)
    fun getTitle(): String
    fun getUserAgent(): String
    fun loadUrl(url: String)

    enum class MixedContentMode {
        ALWAYS_ALLOW, NEVER_ALLOW, COMPATIBILITY_MODE
    }
}
