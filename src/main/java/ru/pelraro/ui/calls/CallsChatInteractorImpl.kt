/*
 * Chat-screen web interactor that sets the chrome client and forwards the chat id at most once.
 */
package ru.pelraro.ui.calls

import android.webkit.WebChromeClient
import android.webkit.WebView

import ru.pelraro.calls.chat.ChatListener
import ru.pelraro.ui.webview.WebViewInteractorImpl

class CallsChatInteractorImpl(webView: WebView, private val listener: ChatListener?)
    : WebViewInteractorImpl(webView), CallsWebInteractor {

    private var chatSent = false

    override fun loadUrl2(chatId: String) {
        // Only the first chat id per interactor is forwarded; the flag is set even when there is
        // no listener.
        if (!chatSent) {
            listener?.onChatId(chatId)
            chatSent = true
        }
    }

    override fun setWebChromeClient(client: WebChromeClient) {
        mWebView.webChromeClient = client
    }
}
