/*
 * Hosts the calendar web page inside an authorized web view screen and turns presenter callbacks
 * into changes to the native screen elements. The superclass's factory hooks build a
 * CalendarWebView interactor and a CalendarPresenterImpl, and the presenter reports back through
 * the CalendarViewListener methods. Those methods send errors to CalendarErrorView, tab and button
 * state to CalendarBottomBar, and title or scale to CalendarToolbar. Date picks and back presses
 * travel the other way, into the presenter.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.RelativeLayout
import com.my.mail.R
import java.util.Date
import ru.pelraro.logic.navigation.UrlType
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.datepicker.DatePickerDialogFragment.DatePickerListener
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "CalendarActivity")
class CalendarActivity : AbstractAuthorizedWebViewActivity<CalendarView, CalendarInteractor>(), CalendarView.CalendarViewListener, DatePickerListener {

    /**
     * Resolved on first access, so the content view must already be set; both setupToolbar and
     * onCreate attach their views into it.
     */
    private val rootContainer: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.web_view_root_container) }
    /**
     * Assigned in setupToolbar; onMessageReceived and onRetry depend on that having run first.
     */
    private lateinit var errorView: CalendarErrorView
    /**
     * Assigned in onCreate only after super.onCreate returns, so any callback that touches the
     * bottom bar must not fire before then.
     */
    private lateinit var bottomBar: CalendarBottomBar
    private var toolbarController: CalendarToolbar? = null

    /**
     * Read from the intent on every access; a missing extra throws IllegalArgumentException, so
     * the presenter cannot be built without it.
     */
    private val extraUrl: String
        get() = intent.getStringExtra("extra_url") ?: throw IllegalArgumentException("Extra url must not be null!")

    /**
     * True if the caller set the explicit flag or the URL type matches the to-do type; in either
     * case the presenter starts with isCalendar false.
     */
    private val shouldOpenTodo: Boolean
        get() = intent.getBooleanExtra("EXTRA_OPEN_TODO", false) || extraUrlType == UrlType.TODO.type

    override fun setupToolbar() {
        val toolbar = findViewById<CustomToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val toolbarManager = ToolbarConfigurator().configure(this, toolbar)
        // supportActionBar is non-null here only because setSupportActionBar ran just above.
        toolbarController = CalendarToolbar(this, toolbar, toolbarManager, getPresenter(), supportActionBar!!, supportFragmentManager)
        errorView = CalendarErrorView(this, getPresenter(), webView)
        errorView.addErrorView(rootContainer)
    }

    override fun createPresenter(context: Context, webViewInteractor: CalendarInteractor, login: String): CalendarView {
        return CalendarPresenterImpl(this, webViewInteractor, this, isCalendar = !shouldOpenTodo,
                analytics = CalendarAnalytics(this), login = login, url = extraUrl,
                showToolbar = shouldChangeAccount())
    }

    override fun createInteractor(webView: WebView): CalendarInteractor {
        return CalendarWebView(webView)
    }

    /**
     * Does not call super: the presenter decides, and the screen closes only when the presenter
     * calls onExitRequested.
     */
    override fun onBackPressed() {
        getPresenter().closeCalendar()
    }

    override fun onExitRequested() {
        finish()
    }

    override fun onMessageReceived(title: String, description: String) {
        errorView.showError(title, description)
    }

    override fun onPageReady() {
        bottomBar.selectCalendar()
    }

    override fun onRetry() {
        errorView.showWebView()
    }

    override fun onLoadStarted() {
        bottomBar.hideAddButton()
    }

    override fun onRefresh() {
        bottomBar.selectTasks()
    }

    override fun onDismiss() {
        bottomBar.showAddButton()
    }

    override fun onLoadFinished() {
        toolbarController?.refresh()
        bottomBar.updateCalendarDayNumber()
    }

    override fun onEventSelected(routerState: CalendarTab) {
        toolbarController?.selectScale(routerState)
    }

    override fun onTitleUpdated(title: String) {
        //ignored
    }

    override fun onUrlChanged(isNavbarExpanded: Boolean, title: String) {
        toolbarController?.setTitle(isNavbarExpanded, title)
    }

    override fun onTabSelected(tab: String) {
        //ignored
    }

    override fun onEventsCleared() {
        toolbarController?.attach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomBar = CalendarBottomBar(this, getPresenter())
        bottomBar.inflateInto(rootContainer)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs the load-finished refresh once up front so the toolbar and day number are set
        // before the page reports anything, then asks the presenter to open the calendar.
        onLoadFinished()
        getPresenter().openCalendar()
    }

    override fun onDateSelected(startDate: Date, selectedDate: Date, tabName: String) {
        // Only the chosen day is used, passed on as epoch milliseconds; startDate and tabName are
        // ignored.
        getPresenter().setSelectedTime(selectedDate.time)
    }
}
