package ru.pelraro.analytics

import ru.pelraro.calls.Analytics2

/**
 * The calls module's analytics, sending through the app's event logger.
 */
class CallsAnalyticsImpl(private val logger: EventLogger) : Analytics2
