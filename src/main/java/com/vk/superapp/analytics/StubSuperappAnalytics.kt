package com.vk.superapp.analytics

import android.app.Application
import android.os.Bundle
import com.vk.superapp.bridges.SuperappAnalyticsBridge

/**
 * Analytics when MyTracker is disabled: nothing is tracked, and it never counts as initialized.
 */
object StubSuperappAnalytics : SuperappAnalyticsBridge {
    override fun initialize(app: Application) = Unit

    override fun isInitialized(): Boolean = false

    override fun trackEvent(name: String) = Unit

    override fun trackEvent(name: String, params: Map<String, String>) = Unit

    override fun trackRegistration(userId: String) = Unit

    override fun trackLogin(userId: String) = Unit

    override fun updateParams(newParams: Bundle) = Unit
}
