package ru.pelraro.util.analytics

import android.app.Activity
import ru.pelraro.analytics.EventLogger
import ru.pelraro.callerident.CallerIdent
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.TaskActivityTracker

/**
 * Reports each start of the app (its coming to the foreground) with whether caller identification
 * is turned on.
 */
class AppStartStatisticSender(private val callerIdent: CallerIdent) : TaskActivityTracker.ForegroundListener {

    override fun onForeground(activity: Activity) {
        Locator.from(activity).locate(EventLogger::class.java)
            .logEvent("App_start", hashMapOf("caller_identification" to callerIdent.isEnabled().toString()))
    }

    override fun onBackground(activity: Activity) {
    }
}
