package com.vk.superapp.analytics

/**
 * MyTracker settings of SuperappKit: tracking is on unless disabled, and then needs a tracker id.
 * shouldInitTracker false leaves starting the tracker to the host app.
 */
data class MyTrackerAnalyticsConfig(
    val myTrackerId: String? = null,
    val isDisabled: Boolean = false,
    val shouldInitTracker: Boolean = true
)
