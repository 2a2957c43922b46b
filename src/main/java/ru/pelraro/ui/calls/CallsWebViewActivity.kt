package ru.pelraro.ui.calls

import android.content.Context
import android.webkit.WebView

import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl
import ru.pelraro.ui.webview.WebViewPresenter
import ru.pelraro.ui.webview.WebViewPresenter2

/**
 * The calls service's page that a call link opens in the account's authorized web view: the link
 * of a deep link with the calls segue (CallsSegueRules), which is the intent's data.
 */
class CallsWebViewActivity : CallsBaseWebViewActivity<WebViewPresenter, WebViewInteractor>() {

    override fun createPresenter(context: Context, interactor: WebViewInteractor, login: String): WebViewPresenter {
        return WebViewPresenter2(context, interactor, this, login, intent.dataString.orEmpty())
    }

    override fun createInteractor(webView: WebView): WebViewInteractor {
        return WebViewInteractorImpl(webView)
    }
}
