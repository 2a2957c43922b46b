/*
 * Builds the tasks and calendar config from the notification settings, copying URLs, packages and
 * flags and compiling the two critical URL lists into regex patterns.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

internal class TasksMapper {
    fun toTasksConfig(from: AppSettings.Config.Notification2): Configuration.TasksConfig {
        // A malformed critical URL makes Pattern.compile throw PatternSyntaxException out of this
        // method; no entry is skipped.
        return Configuration.TasksConfig(
            from.isTasksEnabled,
            from.tasksUrl,
            from.tasksPackage,
            from.isOpenTasksInSeparateTask,
            from.isCalendarEnabled,
            from.calendarUrl,
            from.calendarPackage,
            from.calendarAppUrl,
            from.isOpenCalendarInSeparateTask,
            from.criticalUrls.map { Pattern.compile(it) },
            from.portalCriticalUrls.map { Pattern.compile(it) },
            from.extraUrls
        )
    }
}
