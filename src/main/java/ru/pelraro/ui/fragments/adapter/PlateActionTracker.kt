package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.preference.PreferenceManager

/**
 * Records in the default shared preferences what the user did with a plate: the time of the last
 * action on it, and that it was closed (under the key PlatePreferences reads for the plate id).
 */
class PlateActionTracker(context: Context, private val plateId: String) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun track() {
        prefs.edit().putLong(plateId + "_plate_action_time", System.currentTimeMillis()).apply()
    }

    fun onPlateClosed() {
        prefs.edit().putBoolean(plateId + "_plate_closed", true).apply()
    }
}
