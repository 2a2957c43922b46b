package ru.pelraro.callerident

import android.content.Context

/**
 * Shows and clears the notification that names an incoming caller.
 */
interface CallerIdentNotificationManager {

    fun clearNotification(context: Context)

    fun showNotification(context: Context, ntfnParams: NotificationParams)
}
