package com.vk.auth.main

import com.vk.auth.api.commands.StatEventsAddAnonymously
import com.vk.auth.internal.AuthLibBridge
import com.vk.stat.send.EventSender

/**
 * Sends the collected stat events to the API as the auth library's client, with no user token.
 */
internal class StatEventSender : EventSender {

    override fun send(events: String): Boolean {
        val model = AuthLibBridge.signUpModel
        return StatEventsAddAnonymously(events, model.clientId, model.clientSecret).execute(model.apiManager)
    }
}
