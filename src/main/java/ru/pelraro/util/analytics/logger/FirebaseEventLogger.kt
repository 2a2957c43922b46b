package ru.pelraro.util.analytics.logger

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation

/**
 * Sends the analytics events to Firebase Analytics (at most 25 parameters an event), each parameter
 * as a string; Firebase keeps its sessions itself.
 */
class FirebaseEventLogger(private val analytics: FirebaseAnalytics) : StubRadarEventLoggerWithLimitation(25) {

    override fun startSession(context: Context) {
    }

    override fun endSession(context: Context) {
    }

    override fun concreteLogEvent(name: String, parameters: Map<String, String>) {
        val bundle = Bundle()
        parameters.forEach { (key, value) -> bundle.putString(key, value) }
        analytics.logEvent(name, bundle)
    }
}
