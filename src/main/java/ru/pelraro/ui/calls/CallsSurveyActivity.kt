/*
 * Survey screen for calls: it hides the web view until the presenter reports a loaded page, builds
 * the survey presenter with analytics, and releases the presenter on back.
 */
package ru.pelraro.ui.calls

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

class CallsSurveyActivity : CallsBaseWebViewActivity<CallsEventsView, WebViewInteractor>(), CallsEventsView.CallsEventsListener {

    override fun createPresenter(context: Context, interactor: WebViewInteractor, login: String): CallsEventsView {
        val analytics = MailAppDependencies.analytics(context)
        val urlExtra = urlExtra
        return CallsSurveyPresenterImpl(context, interactor, this, analytics, login, urlExtra)
    }

    override fun createInteractor(webView: WebView): WebViewInteractor {
        return WebViewInteractorImpl(webView)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Release runs after the base back handling and makes the presenter report the survey as
        // closed.
        presenter.release()
    }

    override fun onCallEnded() {
        webView.visibility = View.VISIBLE
    }

    override fun onCallStarted() {
        // Scrolls the content by the view's bottom coordinate, bringing the lower part of the
        // survey page into view.
        webView.scrollTo(0, webView.bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView.visibility = View.INVISIBLE
    }
}
