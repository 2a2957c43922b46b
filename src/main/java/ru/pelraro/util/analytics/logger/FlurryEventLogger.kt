package ru.pelraro.util.analytics.logger

import android.content.Context
import com.flurry.android.FlurryAgent
import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation

/**
 * Sends the analytics events to Flurry (an event carries at most 10 parameters there); sessions
 * follow the activities.
 */
class FlurryEventLogger(context: Context) : StubRadarEventLoggerWithLimitation(10) {

    override fun startSession(context: Context) = FlurryAgent.onStartSession(context)

    override fun endSession(context: Context) = FlurryAgent.onEndSession(context)

    override fun concreteLogEvent(name: String, parameters: Map<String, String>) {
        FlurryAgent.logEvent(name, parameters)
    }
}
