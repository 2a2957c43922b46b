package ru.pelraro.snackbar.delay

import android.content.Context
import android.widget.Toast

/**
 * How long a feedback message stays on screen. A higher priority is a longer style: a snackbar
 * stays getDelay milliseconds, a toast is long when the priority is above 0.
 */
interface DisplayStyle : ru.pelraro.ui.message.DisplayStyle {
    val priority: Int

    fun getDelay(context: Context): Int

    override fun getSnackbarDuration(context: Context): Int = getDelay(context)

    override fun getToastDuration(): Int = if (priority > 0) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
}
