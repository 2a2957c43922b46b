package ru.pelraro.webview

import ru.pelraro.webview.client.MailWebViewClient

/**
 * Sets a web view's user agent and client; [onBeforeLoadUrl] runs before each url is loaded.
 */
interface UserAgentConfigurator {
    fun setUserAgent(userAgent: String)

    fun setWebViewClient(client: MailWebViewClient?)

    fun onUrlOpening() {}

    fun onBeforeLoadUrl() = onUrlOpening()
}
