package ru.pelraro.ui.fragments.view.showcase

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.my.mail.R

/**
 * Shows a showcase once per install: a dialog that greets the user on the screen's first run;
 * later calls for the same kind do nothing.
 */
object ShowcaseLauncher {

    /** The preferences file that records the showcases already shown. */
    const val PREFERENCES = "showcases"

    @JvmStatic
    fun show(activity: Activity, type: ShowcaseType) {
        val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val key = "shown_" + type.name
        if (preferences.getBoolean(key, false)) {
            return
        }
        preferences.edit().putBoolean(key, true).apply()
        AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(R.string.showcase_first_run)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
