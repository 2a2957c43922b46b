/*
 * Bridges the calendar interactor to a web page. Each command method loads a javascript: URL that
 * calls one window.ExternalRouter function, and each listener setter stores a callback on a
 * CalendarJsBridge. The bridge is created and registered in addEventsInterface, so listener
 * setters called before it are dropped.
 */
package ru.pelraro.ui.calendar

import android.annotation.SuppressLint
import android.webkit.WebView
import org.json.JSONObject
import ru.pelraro.config.WebViewEventsConfig
import ru.pelraro.ui.webview.WebViewInteractorImpl

internal class CalendarWebView(webView: WebView) : WebViewInteractorImpl(webView), CalendarInteractor {
    /**
     * Null until addEventsInterface runs; the setters use safe calls and do nothing until then.
     */
    private var calendarBridge: CalendarJsBridge? = null

    override fun showProgress() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenTasksView()")
    }

    override fun setMessageHandler(action: (String, String) -> Unit) {
        calendarBridge?.onErrorListener = action
    }

    override fun hideProgress() {
        webView.loadUrl("javascript:window.ExternalRouter.BackPressed()")
    }

    override fun evaluateScript(theme: String) {
        // The theme is inserted between single quotes as a JavaScript string argument.
        webView.loadUrl("javascript:window.ExternalRouter.SetTheme('$theme')")
    }

    override fun setTimeMillis(time: Long) {
        // The time is passed as a bare number literal.
        webView.loadUrl("javascript:window.ExternalRouter.OpenDayView($time)")
    }

    override fun setTimeListener(action: (Long) -> Unit) {
        calendarBridge?.onDateChangedListener = action
    }

    override fun clearCache() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenAgendaView()")
    }

    override fun putParams(config: Map<String, *>) {
        // Example: a map of "a" to 1 becomes SetConfig({"a":1}), an object literal argument.
        val json = JSONObject(config).toString()
        webView.loadUrl("javascript:window.ExternalRouter.SetConfig($json)")
    }

    override fun setVisibilityListener(action: (isVisible: Boolean) -> Unit) {
        calendarBridge?.onBackPressedListener = action
    }

    override fun showRetry() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenNewEventView()")
    }

    @SuppressLint("JavascriptInterface")
    override fun addEventsInterface(config: WebViewEventsConfig) {
        // Parent setup runs first. The elvis guard then registers the bridge under the name
        // CalendarJsBridge only once, however often this is called.
        super.addEventsInterface(config)
        calendarBridge ?: run {
            calendarBridge = CalendarJsBridge().also { webView.addJavascriptInterface(it, "CalendarJsBridge") }
        }
    }

    override fun hideRetry() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenSettingsView()")
    }

    override fun finishView() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenNewTaskView()")
    }

    override fun setCloseAction(action: () -> Unit) {
        calendarBridge?.onAppLoadedListener = action
    }

    override fun setEventListener(action: (CalendarTab) -> Unit) {
        calendarBridge?.onRouteChangedListener = action
    }

    override fun reloadView() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenCalendarView()")
    }
}
