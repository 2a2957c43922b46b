package ru.pelraro.analytics

import ru.pelraro.pin.PinAnalytics

/**
 * Sends the PIN screens' events to the event logger, each named after its step as the app's other
 * events are.
 */
class PinAnalyticsImpl(private val logger: EventLogger) : PinAnalytics {

    private fun log(name: String) = logger.logEvent(name, HashMap())

    override fun pinEnterResultSuccess() = log("PinEnterResult_success")

    override fun pinEnterResultFailed() = log("PinEnterResult_failed")

    override fun pinEnterActionFailed() = log("PinEnterAction_failed")
}
