/*
 * Sends a batch of already serialized stat events anonymously; parse ignores the body and returns
 * true for any response it receives.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

internal class StatEventsAddAnonymously(
    events: String,
    clientId: Int,
    clientSecret: String
) : BaseAuthRequest<Boolean>("statEvents.addAnonymously", clientId, clientSecret) {

    init {
        addParam("events", events)
    }

    override fun parse(r: JSONObject): Boolean {
        return true
    }
}
