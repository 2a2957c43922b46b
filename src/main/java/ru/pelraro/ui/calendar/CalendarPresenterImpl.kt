/*
 * Drives a web view that shows either the calendar or the task list, keeps the native view in step
 * with the page and reports each user step to CalendarAnalytics. start adds noheader, source and
 * is_tablet query parameters to url, and an interceptor adds the same parameters to pages whose
 * url contains "calendar". loadContent then registers callbacks on the interactor for visibility,
 * selected time, tab changes, error messages and the close action. State shared across these
 * callbacks includes isCalendar, which follows the rendered tab; backPressCount, which counts back
 * presses; and loadStarted, which a page error sets and reload clears.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.tablet.TabletUtils
import ru.pelraro.ui.webview.UrlInterceptor
import ru.pelraro.ui.webview.WebViewPresenter2
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils
import ru.pelraro.utils.UriUtils

internal class CalendarPresenterImpl(
    context: Context,
    webViewInteractor: CalendarInteractor,
    view: CalendarView.CalendarViewListener,
    isCalendar: Boolean,
    analytics: CalendarAnalytics,
    login: String,
    url: String,
    showToolbar: Boolean,
) : WebViewPresenter2(context, webViewInteractor, view, login, url, showToolbar), CalendarView {

    private val interactor2 = webViewInteractor
    private val view3 = view
    /**
     * Starts from the constructor flag, but renderState overwrites it: true after any BaseTab,
     * false after any other tab.
     */
    private var isCalendar = isCalendar
    private val analytics = analytics
    private val isTablet = TabletUtils.isTablet(context)

    /**
     * Seeded from TimeUtils and overwritten whenever the page reports a time; getSelectedTime
     * returns it.
     */
    private var currentTimeMillis = TimeUtils.from(context).currentTimeMillis
    /**
     * Reset to zero when the visibility listener reports the view as not shown; see closeCalendar.
     */
    private var backPressCount = 0
    /**
     * Set by onPageError and cleared by reload; while it is true, onPageFinished2 does nothing.
     */
    private var loadStarted = false
    private val config = Locator.from(context).locate(ConfigurationRepository::class.java).configuration.calendarConfig

    override fun createInterceptors(): List<UrlInterceptor> {
        return super.createInterceptors() + object : UrlInterceptor {

            // A null url yields false, so only non-null urls containing "calendar" are handled
            // here.
            override fun shouldOverrideUrl(url: String?) = url?.contains("calendar") ?: false

            override fun onPageUrl(url: String?) {
                // Merges the same three parameters that start adds into the reported url and loads
                // the result. For example, on a phone a page url gains noheader=true,
                // source=webview and is_tablet=false.
                val newUrl =
                    UriUtils.mergeQueryParams(Uri.parse(url), Uri.Builder().apply {
                        appendQueryParameter("noheader", true.toString())
                        appendQueryParameter("source", "webview")
                        appendQueryParameter("is_tablet", isTablet.toString())
                    }.build()).toString()
                getInteractor().loadUrl(newUrl)
            }
        }
    }

    override fun openCalendar() {
        if (isCalendar) {
            analytics.trackCalendarStarted()
            renderState(CalendarTab.CalendarViewTab)
        } else {
            analytics.trackTodoStarted()
            renderState(CalendarTab.TasksTab)
        }
    }

    override fun closeCalendar() {
        // Pre-increment: the first press raises the count to 1 and only hides progress. The second
        // press raises it to 2 and forces exit, unless the visibility listener has reset it to 0
        // in between.
        if (++backPressCount > 1) {
            analytics.trackForceExit()
            view3.onBackPressed2()
        } else {
            getInteractor().hideProgress()
        }
    }

    override fun getInteractor(): CalendarInteractor = interactor2

    override fun loadContent() {
        super.loadContent()

        getInteractor().apply {
            setVisibilityListener { isShown ->
                if (isShown) {
                    view3.onBackPressed2()
                } else {
                    backPressCount = 0
                }
            }
            setTimeListener { timeMillis ->
                currentTimeMillis = timeMillis
                view3.onLoadFinished()
            }
            setEventListener { state -> renderState(state) }
            setMessageHandler { title, text ->
                analytics.trackCalendarWebError()
                showError(title, text)
            }
            setCloseAction {
                // Sends the account name under the "email" key, then applies the current theme.
                val params = mutableMapOf("email" to accountName)

                analytics.trackAppLoaded()
                putParams(params)
                updateTheme()
            }
        }
    }


    override fun setSelectedTime(time: Long) {
        analytics.trackDateSelected()

        getInteractor().setTimeMillis(time)
    }

    override fun onPageFinished2(url: String) {
        // Acts only when no page error has occurred since the last reload.
        if (!loadStarted) {
            view3.setLoading(false)
            view3.onEventsCleared()
            view3.onRetry()
        }
    }

    override fun isLoading(): Boolean {
            return isCalendar
        }

    override fun start() {
        // Overwrites url in place, so reload and isCriticalUrl later use the url that carries
        // these parameters.
        val resultUri = UriUtils.mergeQueryParams(Uri.parse(url), Uri.Builder().apply {
            appendQueryParameter("noheader", true.toString())
            appendQueryParameter("source", "webview")
            appendQueryParameter("is_tablet", isTablet.toString())
        }.build())
        url = resultUri.toString()
    }

    override fun onPageError(url: String?) {
        // Set before the base handler runs, so onPageFinished2 is ignored from now until reload.
        loadStarted = true
        super.onPageError(url)
        if (url != null) {
            if (isCriticalUrl(url)) {
                // isCalendar reflects the last rendered tab, so a failure after switching to tasks
                // reports tasks_load_failed.
                val descriptionRes = if (isCalendar)
                    R.string.calendar_load_failed
                else
                    R.string.tasks_load_failed

                analytics.trackLoadFailed();
                showError(
                    context.getString(R.string.internet_problem), context.getString(
                        descriptionRes
                    )
                )
            }
        }
    }

    override fun onOpenAgendaView() {
        analytics.trackOpenAgendaView()

        getInteractor().clearCache()
    }

    override fun onOpenCalendarView() {
        analytics.trackOpenCalendarView()

        getInteractor().reloadView()
    }

    override fun onOpenDayView() {
        analytics.trackOpenDayView()

        getInteractor().setTimeMillis(selectedTime)
    }

    override fun onOpenNewEventView() {
        analytics.trackOpenNewEventView()

        getInteractor().showRetry()
    }

    override fun onOpenNewTaskView() {
        analytics.trackOpenNewTaskView()

        getInteractor().finishView()
    }

    override fun onOpenSettingsView() {
        analytics.trackOpenSettingsView()

        getInteractor().hideRetry()
    }

    override fun onOpenTasksView() {
        analytics.trackOpenTasksView()

        getInteractor().showProgress()
    }

    override fun getSelectedTime(): Long = currentTimeMillis

    override fun reload() {
        loadStarted = false
        analytics.reloadTracking()
        getInteractor().loadUrl(url)
    }

    override fun getConfigKey() = "calendar_todo"

    private fun renderState(state: CalendarTab) {
        view3.onEventSelected(state)
        view3.onUrlChanged(state.isPrimary, state.title(context))

        // For example, CalendarViewTab is primary and secondary, so it dismisses, sets isCalendar
        // and calls onPageReady. TasksTab dismisses, clears isCalendar and refreshes. NewTaskTab
        // is neither primary nor secondary, so it calls onLoadStarted and clears isCalendar.
        if (state.isSecondary) {
            view3.onDismiss()
        } else {
            view3.onLoadStarted()
        }

        if (state is CalendarTab.BaseTab) {
            isCalendar = true
            view3.onPageReady()
        } else {
            isCalendar = false
        }

        if (state is CalendarTab.TasksTab) {
            view3.onRefresh()
        }
    }

    internal enum class Theme(private val theme: String) {
        DARK("dark"),
        LIGHT("light");

        fun getTheme(): String {
            return theme
        }
    }

    private fun updateTheme() {
        if (DarkThemeUtils.isDarkThemeEnabled(context)) {
            // The theme name string itself is what gets passed to evaluateScript.
            getInteractor().evaluateScript(Theme.DARK.getTheme())
        } else {
            getInteractor().evaluateScript(Theme.LIGHT.getTheme())
        }
    }

    // A failed url counts as critical if it is the start page or matches a configured pattern
    private fun isCriticalUrl(url: String?): Boolean {
        // A null url is matched as an empty string, and firstOrNull stops at the first configured
        // pattern whose find succeeds.
        return this.url == url || config.criticalUrlRegexps.firstOrNull {
            it.matcher(url ?: "").find()
        } != null
    }

    private fun showError(header: String, message: String?) {
        // Every error shown, whether from a page message or a critical load failure, is tracked
        // here first.
        analytics.trackErrorViewShown()

        view3.onMessageReceived(header, message)
    }
}
