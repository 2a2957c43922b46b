/*
 * Each event's string parameters are copied into a HashMap<String, Any> and passed to AppsFlyer's
 * trackEvent along with the stored application context. The session calls do nothing.
 */
package ru.pelraro.util.analytics.logger

import android.content.Context
import com.appsflyer.AppsFlyerLib
import ru.pelraro.analytics.StubRadarEventLogger

/**
 * Sends the analytics events to AppsFlyer; the library keeps its sessions itself.
 */
class AppsFlyerEventLogger(context: Context) : StubRadarEventLogger() {

    private val context: Context = context.applicationContext

    override fun startSession(context: Context) {
    }

    override fun endSession(context: Context) {
    }

    override fun logEvent(name: String, parameters: MutableMap<String, String>) {
        AppsFlyerLib.getInstance().trackEvent(context, name, HashMap<String, Any>(parameters))
    }
}
