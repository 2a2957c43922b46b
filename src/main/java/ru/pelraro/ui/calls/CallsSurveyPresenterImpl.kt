/*
 * Survey presenter that reveals the page once it loads, reports survey opening and closing to
 * analytics, and closes the screen on a load error. Once a page error sets loadFailed it stays
 * set, so later page-finished events do nothing.
 */
package ru.pelraro.ui.calls

import android.content.Context

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewPresenter2
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.filter.UrlFilter

@LogConfig(logLevel = Level.D, logTag = "CallsSurveyPresenterImpl")
class CallsSurveyPresenterImpl(context: Context,
    private val webInteractor: WebViewInteractor,
    private val eventsView: CallsEventsView.CallsEventsListener,
    private val analytics: MailAppAnalytics,
    login: String, url: String) : WebViewPresenter2(context, webInteractor, eventsView, login, url), CallsEventsView {

    private var loadFailed: Boolean = false

    override fun createUrlSchemeFilter(): UrlFilter {
        return CallsUrlFilter()
    }

    private fun isSurveyUrl(url: String?): Boolean {
        // Only URLs starting with the survey prefix count; null gives false.
        return url?.startsWith("https://calls.example/embed/survey") ?: false
    }

    override fun onPageError(url: String?) {
        log.e("Failed to load URL $url")
        loadFailed = true
        eventsView.close()
    }

    protected override fun getInteractor(): WebViewInteractor {
        return webInteractor
    }

    override fun release() {
        // Base release runs first, then the closed event is sent.
        super.release()
        analytics.onVideocallsSurveyClosed()
    }

    override fun onPageFinished2(url: String) {
        if (loadFailed) {
            return
        }
        // Every finished page shows the web view and hides loading; survey pages also scroll and
        // send the opened event on each finish.
        eventsView.onCallEnded()
        eventsView.setLoading(false)
        if (isSurveyUrl(url)) {
            eventsView.onCallStarted()
            analytics.onVideocallsSurveyOpened()
        }
    }

    companion object {
        private val log = Log.getLog(CallsSurveyPresenterImpl::class.java)
    }
}
