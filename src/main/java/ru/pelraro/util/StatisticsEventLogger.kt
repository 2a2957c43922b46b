package ru.pelraro.util

import android.app.Application
import android.content.Context
import com.my.tracker.MyTracker
import ru.pelraro.analytics.StubRadarEventLogger

/**
 * Sends the analytics events to the MyTracker statistics; the tracker keeps its sessions itself.
 */
class StatisticsEventLogger(application: Application) : StubRadarEventLogger() {

    override fun startSession(context: Context) {
    }

    override fun endSession(context: Context) {
    }

    override fun logEvent(name: String, parameters: MutableMap<String, String>) {
        MyTracker.trackEvent(name, parameters)
    }
}
