/*
 * Posts a caller-built events string to stats.trackEvents, wrapped in brackets as one array.
 */
package com.vk.superapp.api.internal.requests.stat

import com.vk.superapp.api.internal.WebApiRequest

internal class StatsTrackEventsRequest(params: String?) : WebApiRequest<Any>("stats.trackEvents") {
    init {
        param("events", "[$params]")
    }
}
