/*
 * Adapts SuperappAnalyticsBridge to the static MyTracker calls. Each tracking method forwards
 * straight to MyTracker. initialize starts the tracker only when the config asks for it, and in
 * every case records that setup happened.
 */
package com.vk.superapp.analytics

import android.app.Application
import android.os.Bundle
import com.my.tracker.MyTracker
import com.vk.superapp.bridges.SuperappAnalyticsBridge

/**
 * Superapp analytics sent through MyTracker.
 */
class MyTrackerAnalytics(private val config: MyTrackerAnalyticsConfig) : SuperappAnalyticsBridge {

    private var initialized = false

    override fun initialize(app: Application) {
        if (config.shouldInitTracker) {
            MyTracker.initTracker(config.myTrackerId, app)
        }
        // Set even when the host app starts the tracker, so isInitialized reports true in both
        // cases.
        initialized = true
    }

    override fun isInitialized(): Boolean = initialized

    override fun trackEvent(name: String) {
        MyTracker.trackEvent(name)
    }

    override fun trackEvent(name: String, params: Map<String, String>) {
        MyTracker.trackEvent(name, params)
    }

    override fun trackRegistration(userId: String) {
        MyTracker.trackRegistrationEvent(userId)
    }

    override fun trackLogin(userId: String) {
        MyTracker.trackLoginEvent(userId)
    }

    override fun updateParams(newParams: Bundle) {
        // If the bundle has no USER_ID key, getString gives null, and that null is passed as the
        // custom user id.
        MyTracker.getTrackerParams().setCustomUserId(newParams.getString(SuperappAnalyticsBridge.Params.USER_ID))
    }
}
