/*
 * Forwards calendar and task screen events to the MailAppAnalytics instance that
 * MailAppDependencies returns for the given context. Each public method is a single call that
 * returns whatever the matching analytics method returns.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies

internal class CalendarAnalytics(context: Context) {
    /**
     * Resolved once at construction, so every tracking call from one instance goes to the same
     * analytics object.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    fun trackAppLoaded() = analytics.onCalendarAppLoaded()

    fun trackCalendarStarted() = analytics.onCalendarStarted()

    fun trackDateSelected() = analytics.onDateSelected()

    fun trackErrorViewShown() = analytics.onErrorViewShown()

    fun trackForceExit() = analytics.onForceExit()

    fun trackLoadFailed() = analytics.onCalendarLoadFailed()

    fun trackOpenAgendaView() = analytics.onOpenAgendaView()

    fun trackOpenCalendarView() = analytics.onOpenCalendarView()

    fun trackOpenDayView() = analytics.onOpenDayView()

    fun trackOpenNewEventView() = analytics.onOpenNewEventView()

    fun trackOpenNewTaskView() = analytics.onOpenNewTaskView()

    fun trackOpenSettingsView() = analytics.onOpenSettingsView()

    fun trackOpenTasksView() = analytics.onOpenTasksView()

    fun trackTodoStarted() = analytics.onTodoStarted()

    fun trackCalendarWebError() = analytics.onCalendarWebError()

    /**
     * The presenter calls this each time it reloads the page.
     */
    fun reloadTracking() = analytics.reload()
}
