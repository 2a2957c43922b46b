/*
 * Groups an app id and five more Long values into one immutable record compared by value.
 */
package com.vk.superapp.api.dto.app

public data class AppMetrics(
    public val appId: Long,
    public val startTime: Long,
    public val loadTime: Long,
    public val dnsLookupTime: Long,
    public val renderTime: Long,
    public val appInitTime: Long
)
