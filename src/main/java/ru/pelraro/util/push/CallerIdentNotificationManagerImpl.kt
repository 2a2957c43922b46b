/*
 * Shows and clears caller-identification notifications. Each call looks up NotificationHandler
 * from the given context and delegates to it.
 */
package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.callerident.CallerIdentNotificationManager
import ru.pelraro.callerident.NotificationParams

class CallerIdentNotificationManagerImpl : CallerIdentNotificationManager {
    override fun clearNotification(context: Context) {
        // The handler is looked up on every call, so the context passed in decides which handler
        // is used.
        NotificationHandler.from(context).clearCallerNotification()
    }

    override fun showNotification(context: Context, ntfnParams: NotificationParams) {
        NotificationHandler.from(context).showCallerNotification(ntfnParams)
    }
}
