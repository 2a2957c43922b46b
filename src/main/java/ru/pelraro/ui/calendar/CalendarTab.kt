/*
 * Defines the tabs the calendar page can show. Each tab has a name, two flags that decide which
 * view calls the presenter makes when rendering it, and a title resolved from a Context.
 * findByJsName maps a name string from the page to one of the singleton tabs.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import com.my.mail.R

sealed class CalendarTab private constructor(
    private val name: String,
    val isPrimary: Boolean,
    val isSecondary: Boolean,
    val title: (Context) -> String,
) {

    /**
     * Every BaseTab is both primary and secondary, so rendering one always dismisses and marks the
     * calendar as active.
     */
    internal abstract class BaseTab(
        name: String,
        title: (Context) -> String
    ) : CalendarTab(name, true, true, title)

    internal class CustomTab(
        isPrimary: Boolean,
        isSecondary: Boolean,
        title: (Context) -> String
    ) : CalendarTab(
        "custom",
        isPrimary,
        isSecondary,
        title
    )

    internal object DayTab : BaseTab("day", { context -> context.getString(R.string.day) })
    internal object CalendarViewTab : BaseTab(
        "calendar",
        { context -> context.getString(R.string.calendar) }
    )

    internal object TasksTab : CalendarTab(
        "tasks",
        isPrimary = false,
        isSecondary = true,
        { context -> context.getString(R.string.task_center) })

    internal object NewTaskTab : CalendarTab(
        "newTask",
        isPrimary = false,
        isSecondary = false,
        { context -> context.getString(R.string.calendar_new_task) })

    internal object AgendaTab : BaseTab("agenda", { context -> context.getString(R.string.agenda) })

    internal companion object {
        // Searches only the five singleton tabs, so "custom" or any unknown name returns null.
        fun findByJsName(jsName: String): CalendarTab? {
            return listOf(DayTab, AgendaTab, CalendarViewTab, TasksTab, NewTaskTab)
                .find { state -> state.name == jsName }
        }
    }
}
