/*
 * Sends a one-event JSON array through the stat sender, with a loopback server set up as the auth
 * library's API host, and checks the method path and form. The events string arrives URL-encoded:
 * %5B, %7B, %22, %3A, %7D and %5D stand for the JSON's brackets, braces, quotes and colon. The
 * form carries the client id and no access token.
 */
package com.vk.auth.main

import com.vk.auth.LoopbackAuthLib
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Stat events go to the API anonymously, as the auth library's client.
 */
@RunWith(RobolectricTestRunner::class)
class StatEventSenderTest {

    @Test
    fun sendsEventsAnonymouslyAsTheClient() {
        val server = MockWebServer().apply { start() }
        LoopbackAuthLib(server)
        server.enqueue(MockResponse().setBody("{\"response\":1}"))

        assertTrue(StatEventSender().send("[{\"e\":1}]"))

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        val form = request.body.readUtf8()
        assertEquals("/method/statEvents.addAnonymously", request.path)
        assertTrue(form, form.contains("events=%5B%7B%22e%22%3A1%7D%5D") && form.contains("client_id=7") && !form.contains("access_token"))
        server.shutdown()
    }
}
