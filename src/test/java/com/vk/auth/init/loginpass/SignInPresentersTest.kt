/*
 * Uses a loopback server both as the API host and, through oauthHost, as the OAuth host, so the
 * token request and the profile call after it are both answered from the queue. An auth callback
 * on the client library records each sign-in's uid into heard, and a proxied view records the
 * presenter's calls into viewCalls. A right password reaches the callback, a 401 shows an error
 * without reaching it, and a finished URL check signs in with the token and uid it is given.
 */
package com.vk.auth.init.loginpass

import android.os.Looper
import com.vk.auth.LoopbackClientAuthLib
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthState
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.verification.url.UrlCheckPresenter
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in by login and password, and the URL check's result, reaching the app's auth callback. */
@RunWith(RobolectricTestRunner::class)
class SignInPresentersTest {

    private val server = MockWebServer().apply { start() }
    /**
     * The /oauth suffix sends OAuth requests to the same server under their own path.
     */
    private val lib = LoopbackClientAuthLib(server, oauthHost = "127.0.0.1:${server.port}/oauth")
    private val heard = mutableListOf<Int>()
    private val viewCalls = mutableListOf<String>()

    init {
        // Creates the client auth activity up front, so the presenters run while it exists.
        Robolectric.buildActivity(VkClientAuthActivity::class.java).setup()
        VkClientAuthLib.addAuthCallback(object : VkClientAuthCallback {
            override fun onAuth(authResult: AuthResult) { heard.add(authResult.uid) }
        })
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Logs each call as the method name plus its arguments; methods with a primitive boolean
     * return get false and all others get null.
     */
    private inline fun <reified T> view(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            viewCalls.add(method.name + (args?.toList() ?: emptyList<Any>()))
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /** Runs the main looper, its clock going on, until the condition holds; fails after 10 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000L
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Waited 10 s in vain")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Sleeps in real time as well as advancing looper time, so work on background threads
            // can finish and post back.
            Thread.sleep(20)
        }
    }

    /**
     * Attaches a fresh recording view, fills in the fields and clicks login, then runs the looper
     * once so the click's immediate work is done.
     */
    private fun loginWith(password: String): EnterLoginPasswordPresenter = EnterLoginPasswordPresenter().apply {
        attachView(view())
        login = "ann"
        this.password = password
        onLoginClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loginAndPasswordSignIn() {
        // The token answer first, then the profile that is fetched after it.
        server.enqueue(MockResponse().setBody("{\"access_token\":\"t\",\"user_id\":5}"))
        server.enqueue(MockResponse().setBody(PROFILE))
        loginWith("right")

        // Joining path, body and full URL covers the parameters whether they travel in the query
        // or the form.
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!.let { it.path + it.body.readUtf8() + it.requestUrl }
        assertTrue(sent, sent.contains("username=ann") && sent.contains("password=right"))
        idleUntil { heard.isNotEmpty() }
        assertEquals(listOf(5), heard)
    }

    @Test
    fun wrongPasswordShowsTheError() {
        // A 401 with an OAuth error body; no profile is queued because sign-in must stop here.
        server.enqueue(MockResponse().setResponseCode(401)
            .setBody("{\"error\":\"invalid_client\",\"error_description\":\"Wrong password\"}"))
        loginWith("wrong")

        // The substring rror matches both Error and error in a show call's name or arguments.
        idleUntil { viewCalls.any { it.startsWith("show") && it.contains("rror") } }
        assertTrue(viewCalls.toString(), viewCalls.any { it.startsWith("show") && it.contains("rror") })
        assertTrue(heard.isEmpty())
    }

    @Test
    fun urlCheckSignsInWithTheTokenItReturns() {
        // Only the profile is queued: the URL check passes token t2 and uid 8 directly, so no
        // token request is expected.
        server.enqueue(MockResponse().setBody(PROFILE))
        val presenter = UrlCheckPresenter(VkAuthState.byUsernamePassword("ann", "pw", null))
        presenter.attachView(view())

        // The 8 passed here is the uid the callback must receive.
        presenter.onCheckCompleted(true, "t2", null, 8)

        idleUntil { heard.isNotEmpty() }
        assertEquals(listOf(8), heard)
    }

    private companion object {
        const val PROFILE = "{\"response\":{\"first_name\":\"Ann\"}}"
    }
}
