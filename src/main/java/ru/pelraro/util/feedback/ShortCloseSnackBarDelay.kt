/*
 * Supplies the display delay for the shorter snack-bar style, with priority 0 against the long
 * style's 1.
 */
package ru.pelraro.util.feedback

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.snackbar.delay.DisplayStyle

object ShortCloseSnackBarDelay : DisplayStyle {
    private const val KEY_SHORT_CLOSE_SNACK_BAR_DELAY: String = "short_close_snack_bar_delay"


    override val priority: Int
        get() = 0

    /**
     * Reads default shared preferences on every call, so a stored value applies on the next call,
     * and falls back to 1500 when no value is stored.
     */
    override fun getDelay(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
            KEY_SHORT_CLOSE_SNACK_BAR_DELAY,
            1500
        )
    }
}
