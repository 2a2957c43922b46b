package ru.pelraro.util.analytics.logger

import android.app.Application
import android.content.Context
import ru.pelraro.analytics.StubRadarEventLogger
import ru.pelraro.utils.Locator

/**
 * Hands the events on to the application's own analytics logger (the AnalyticsLogger registered
 * for the application), looked up on each call.
 */
class ApplicationEventLogger(private val application: Application) : StubRadarEventLogger() {

    private val logger: AnalyticsLogger
        get() = Locator.from(application).locate(AnalyticsLogger::class.java)

    override fun startSession(context: Context) = logger.startSession(context)

    override fun endSession(context: Context) = logger.endSession(context)

    override fun logEvent(name: String, parameters: MutableMap<String, String>) = logger.logEvent(name, parameters)
}
