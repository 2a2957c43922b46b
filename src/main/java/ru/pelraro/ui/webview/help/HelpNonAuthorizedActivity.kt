/*
 * Help screen in a web view that reports the page's ads toggle back to the calling activity as its
 * result. It builds a HelpPresenter with no account name and a WebViewInteractorImpl over the web
 * view.
 */
package ru.pelraro.ui.webview.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

open class HelpNonAuthorizedActivity : AbstractAuthorizedWebViewActivity<HelpBridge, WebViewInteractor>(), HelpBridge.HelpListener {
    override fun onHelpToggled(value: Boolean) = Intent().let {
        it.putExtra("send_me_ads", value)
        setResult(Activity.RESULT_OK, it)
    }

    override fun onBackPressed() {
        // Back does not call super here; the presenter's release decides what happens, while
        // onHomePressed performs the default back behaviour.
        presenter.release()
    }

    override fun onHomePressed() {
        super.onBackPressed()
    }

    protected override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, accountName: String?): HelpPresenter {
        val url: String = urlExtra
        return HelpPresenter(context, webViewInteractor, this, url, null)
    }

    protected override fun createInteractor(webView: WebView) = WebViewInteractorImpl(webView)
}
