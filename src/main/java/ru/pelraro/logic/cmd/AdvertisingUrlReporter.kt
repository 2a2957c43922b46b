/*
 * Reports a TrackAdvertisingUrlCommand that returned null as a TrackAdvertisingUrlNullResult
 * analytics event. Its params are the tracking url, the caller and the cancellation flag, plus
 * placement and banner ids when they are given. Each report gets a new ReportingException, so its
 * stack trace records where reportNullResult ran.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand
import ru.pelraro.util.crashreport.AnalyticsEvent
import ru.pelraro.util.crashreport.AnalyticsEventBuilder
import ru.pelraro.util.crashreport.AnalyticsParams

class AdvertisingUrlReporter(private val context: Context) {
    /**
     * Same as reportNullResult with no placement or banner id, so those two params are always left
     * out.
     */
    fun report(params: TrackAdvertisingUrlCommand.Params, caller: String, isCommandCancelled: Boolean) {
        reportNullResult(params, caller, isCommandCancelled)
    }

    fun reportNullResult(params: TrackAdvertisingUrlCommand.Params,
                         caller: String,
                         isCommandCancelled: Boolean,
                         placementId: String? = null,
                         bannerId: String? = null) {
        val event = AnalyticsEventBuilder.create(context, "TrackAdvertisingUrlNullResult")
        val analyticsParams = ArrayList<AnalyticsEvent.Description>().apply {
            add(AnalyticsParams.param("Tracking URL: ${params.url}"))
            add(AnalyticsParams.param("Caller: $caller"))
            add(AnalyticsParams.param("Is cancelled: $isCommandCancelled"))
            // Null, empty and whitespace-only ids are dropped instead of being sent as blank
            // params.
            if (!placementId.isNullOrBlank()) add(AnalyticsParams.param("Placement ID: $placementId"))
            if (!bannerId.isNullOrBlank()) add(AnalyticsParams.param("Banner ID: $bannerId"))
        }
        event.report("TrackAdvertisingUrlCommand has returned NULL result",
                ReportingException(),
                AnalyticsParams.of(*analyticsParams.toTypedArray()))

    }

    private class ReportingException : Exception()
}
