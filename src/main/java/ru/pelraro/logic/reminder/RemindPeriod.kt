/*
 * Holds one reminder choice: which period it is, how its moment is shown, and a time value stored
 * as a Long.
 */
package ru.pelraro.logic.reminder

data class RemindPeriod(
    val type: Type,
    val dateFormat: DateFormat,
    val time: Long,
) {
    enum class Type {
        MORNING,
        AFTERNOON,
        EVENING,
        TOMORROW_MORNING,
        TOMORROW_AFTERNOON,
        TOMORROW_EVENING,
        WEEK,
        ANOTHER
    }

    enum class DateFormat {
        TIME_OF_DAY,
        DAY_OF_WEEK_AND_TIME,
        DATE,
        NONE
    }
}
