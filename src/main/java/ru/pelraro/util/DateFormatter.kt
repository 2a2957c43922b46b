package ru.pelraro.util

import android.content.Context
import android.text.format.DateUtils

/**
 * Writes a letter's date as the device's locale does: the day and time, with the year only when it
 * is not the current one.
 */
class DateFormatter private constructor() {

    fun format(timeMillis: Long, context: Context): String = DateUtils.formatDateTime(context, timeMillis,
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH)

    companion object {
        private val INSTANCE = DateFormatter()

        @JvmStatic
        fun getInstance(): DateFormatter = INSTANCE
    }
}
