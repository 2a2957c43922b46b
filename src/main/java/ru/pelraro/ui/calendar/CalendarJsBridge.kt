/*
 * Receives calls from the calendar page's JavaScript and forwards each one to an assignable Kotlin
 * callback. Every entry point logs its arguments and then posts the callback to the main looper.
 * This means listeners run on the UI thread rather than on the thread WebView uses for JavaScript
 * calls. Until a listener is assigned, its calls go to a no-op.
 */
package ru.pelraro.ui.calendar

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logCategory = "CalendarJsBridge")
internal class CalendarJsBridge {
    companion object {
        const val JS_CLASS_NAME = "CalendarJsBridge"
        /**
         * Used only to render dates in log lines; for example, 0 prints as 01/01/1970 when the
         * default time zone is UTC.
         */
        private val FORMAT = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        private val LOG = Log.getLog(CalendarJsBridge::class.java)
    }

    /**
     * Bound to the main looper, so posted listener calls keep the order in which the page made
     * them.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Each listener starts as a no-op, so events that arrive before it is set are lost rather than
     * failing.
     */
    var onDateChangedListener: (date: Long) -> Unit = {}
    var onRouteChangedListener: (scale: CalendarTab) -> Unit = {}
    var onBackPressedListener: (alert: Boolean) -> Unit = {}
    var onErrorListener: (title: String, description: String) -> Unit = { _, _ -> }
    var onAppLoadedListener: () -> Unit = {}

    @JavascriptInterface
    fun onAppLoaded() {
        LOG.i("onAppLoaded.")
        uiHandler.post { onAppLoadedListener() }
    }

    @JavascriptInterface
    fun onBackPressed(isExit: Boolean) {
        LOG.i("onBackPressed. isExit = $isExit")
        uiHandler.post { onBackPressedListener(isExit) }
    }

    @JavascriptInterface
    fun onDateChanged(date: Long) {
        LOG.i("onDateChanged. date = $date, ${FORMAT.format(Date(date))}")
        uiHandler.post { onDateChangedListener(date) }
    }

    @JavascriptInterface
    fun onErrorOccurred(title: String, description: String) {
        LOG.i("onErrorOccurred. title = $title, description = $description")
        uiHandler.post { onErrorListener(title, description) }
    }

    @JavascriptInterface
    fun onRouteChange(state: String, title: String?, needCalendarToolbar: Boolean, needBottomBar: Boolean) {
        LOG.i("onRouteChange. state: $state, title = $title, isExpandedNavbar = $needCalendarToolbar")
        // Unknown states fall back to a custom route built from the page's own flags
        val routerState = CalendarTab.findByJsName(state) ?: CalendarTab.CustomTab(
                needCalendarToolbar, needBottomBar, { title.orEmpty() })
        // The custom route's title lambda reads the title only when invoked and yields an empty
        // string if the page sent none.
        uiHandler.post { onRouteChangedListener(routerState) }
    }
}
