/*
 * Supplies the display delay for the longer snack-bar style, with priority 1 against the short
 * style's 0.
 */
package ru.pelraro.util.feedback

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.snackbar.delay.DisplayStyle

object LongCloseSnackBarDelay : DisplayStyle {
    private const val KEY_LONG_CLOSE_SNACK_BAR_DELAY: String = "long_close_snack_bar_delay"


    override val priority: Int
        get() = 1

    /**
     * Reads default shared preferences on every call, so a stored value applies on the next call,
     * and falls back to 2750 when no value is stored.
     */
    override fun getDelay(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
            KEY_LONG_CLOSE_SNACK_BAR_DELAY,
            2750
        )
    }
}
