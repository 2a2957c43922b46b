package ru.pelraro.callerident

import android.content.Context
import ru.pelraro.callerid.CallerIdentification

/**
 * The app's caller identification: whether it is turned on and how often its caller data is to be
 * updated, kept in its own preferences so the state outlives the process. Turning it off clears a
 * caller notification that is showing.
 */
class CallerIdent(
    private val context: Context,
    private val notificationManager: CallerIdentNotificationManager
) : CallerIdentification {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isEnabled(): Boolean = preferences.getBoolean(KEY_ENABLED, false)

    fun getUpdatePeriod(): Int = preferences.getInt(KEY_UPDATE_PERIOD, 0)

    override fun enable(updatePeriod: Int) {
        preferences.edit().putBoolean(KEY_ENABLED, true).putInt(KEY_UPDATE_PERIOD, updatePeriod).apply()
    }

    override fun disable() {
        preferences.edit().putBoolean(KEY_ENABLED, false).apply()
        notificationManager.clearNotification(context)
    }

    private companion object {
        const val PREFERENCES = "caller_identification"
        const val KEY_ENABLED = "enabled"
        const val KEY_UPDATE_PERIOD = "update_period"
    }
}
