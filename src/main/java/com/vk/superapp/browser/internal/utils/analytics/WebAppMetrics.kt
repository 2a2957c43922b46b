/*
 * Records wall-clock millisecond timestamps for the stages of opening a web app and reports them
 * together in one AppMetrics call. onBeginLoading starts a cycle and the other hooks keep only
 * their first timestamp. onEndLoading and onWebAppInitialize each try to flush, which sends only
 * once the begin, end and init times are all set, then clears them for the next cycle.
 */
package com.vk.superapp.browser.internal.utils.analytics

import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.AppMetrics

internal class WebAppMetrics {
    private var beginLoadingTime: Long = 0
    private var endLoadingTime: Long = 0
    private var dnsLookupTime: Long = 0
    private var domRenderTime: Long = 0
    private var initTime: Long = 0
    private var appId: Long = 0

    fun onBeginLoading() {
        beginLoadingTime = System.currentTimeMillis()
    }

    fun onDNSLookupDone() {
        if (dnsLookupTime == 0L)
            dnsLookupTime = System.currentTimeMillis()
    }

    fun onDOMRenderDone() {
        if (domRenderTime == 0L)
            domRenderTime = System.currentTimeMillis()
    }

    fun onEndLoading() {
        // An end seen before any begin is not recorded, so that flush sends nothing.
        if (beginLoadingTime > 0 && endLoadingTime == 0L)
            endLoadingTime = System.currentTimeMillis()
        flushMetrics()
    }

    fun onWebAppInitialize(appId: Long) {
        if (initTime == 0L)
            initTime = System.currentTimeMillis()
        this.appId = appId
        flushMetrics()
    }

    private fun flushMetrics() {
        // Whichever of end-of-load and init arrives second triggers the send. DNS and render times
        // may still be 0, and absolute timestamps are sent, not durations.
        if (beginLoadingTime > 0 && endLoadingTime > 0 && initTime > 0) {
            SuperappApiCore.sendAnalyticsAppOpenMetrics(
                AppMetrics(
                    appId = appId,
                    loadTime = endLoadingTime,
                    renderTime = domRenderTime,
                    appInitTime = initTime,
                    startTime = beginLoadingTime,
                    dnsLookupTime = dnsLookupTime
                )
            )
            // appId is not cleared and stays as last set.
            beginLoadingTime = 0
            endLoadingTime = 0
            domRenderTime = 0
            initTime = 0
            dnsLookupTime = 0
        }
    }
}
