/*
 * Times app loading and reports app lifecycle and launch-state events to Analytics.
 * startAppLoading stores a start timestamp, and finishAppLoading reports the elapsed time,
 * formatted by DurationFormatter, then clears the timestamp. The two must therefore be called in
 * that order. Only one load is timed at a time, and a second start replaces the first.
 */
package ru.pelraro.portal.kit.helpers

import android.text.TextUtils
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.AppLoadingCallbacks
import ru.pelraro.portal.app.adapter.logger.AppLogger
import ru.pelraro.portal.kit.PortalKit

class AppLoadingTracker(private val logger: AppLogger, private val analytics: Analytics) : AppLoadingCallbacks {

    /**
     * Zero means no load is being timed.
     */
    private var startTime = 0L
    private val durationFormatter: DurationFormatter = DurationFormatter()

    private fun now(): Long {
        return System.currentTimeMillis()
    }

    override fun finishAppLoading(appId: String) {
        // Without a start, the elapsed time would count from the epoch, so no event is sent and
        // only a log line is written.
        if (startTime == 0L) {
            logger.info("You must call the startSuperAppLoading method to keep the start time variable")
            return
        }

        val time = durationFormatter.format(now() - startTime)
        analytics.trackEvent("${appId}_onFinishAppLoading_Event", mutableMapOf("time" to time))
        // Reset so that a repeated finish for the same load sends nothing.
        startTime = 0L
    }

    fun trackAppEnableStateSwitched(appId: String, enabled: Boolean) {
        analytics.trackEvent("AppEnableStateSwitched_Event", mutableMapOf("screen" to appId, "enabled" to enabled.toString()))
    }

    fun trackScreenView() {
        val appId = PortalKit.getAppId()
        if (!TextUtils.isEmpty(appId)) {
            analytics.trackEvent("${appId}_Screen_View")
        } else {
            logger.error("Current appID is null or empty")
        }
    }

    fun startAppLoading(appId: String) {
        startTime = now()
        logger.debug("On start app loading for app with appID = $appId , start time = $startTime")
    }

    fun trackLaunchState(appId: String, enabled: Boolean, index: Int) {
        // For app "mail" at index 2 and enabled true, this sends mailEnableOnLaunch_State, then
        // mailPositionOnLaunch_State with position "2". The position is sent only for enabled
        // apps.
        analytics.trackEvent("${appId}EnableOnLaunch_State", mutableMapOf("enabled" to enabled.toString()))

        if (enabled) {
            analytics.trackEvent("${appId}PositionOnLaunch_State", mutableMapOf("position" to index.toString()))
        }
    }
}
