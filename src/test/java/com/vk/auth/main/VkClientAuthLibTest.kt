/*
 * Builds the client auth library on a loopback server and runs four entry points through real
 * activities under Robolectric: the ask-password sheet, the outside-service login screen, the
 * restore web page and logout. Tokens are seeded through the library's key-value store before a
 * call. Results are seen through the recorded request, an activity finishing, an auth callback, or
 * the stored token being gone. The local idleUntil advances the main looper while also sleeping,
 * so work posted back from other threads can arrive.
 */
package com.vk.auth.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.auth.LoopbackClientAuthLib
import com.vk.auth.api.models.AuthResult
import com.vk.auth.client.R
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.askpassword.VkAskPasswordActivity
import com.vk.auth.vkui.AuthVkUiActivity
import com.vk.auth.vkui.restore.RestoreAuthVkUiFragment
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * What a client app asks of the auth library: a password to extend the token, sign-in through an
 * outside service or the web pages, and logout.
 */
@RunWith(RobolectricTestRunner::class)
class VkClientAuthLibTest {

    private val server = MockWebServer().apply { start() }
    /**
     * Created with each test instance, so each test gets its own server-backed library.
     */
    private val lib = LoopbackClientAuthLib(server)
    private val app = lib.context as Application

    @After
    fun tearDown() = server.shutdown()

    /** Runs the main looper, its clock going on, until the condition holds; fails after 10 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000L
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Waited 10 s in vain")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun askedPasswordExtendsTheTokenAndClosesTheScreen() {
        // The stored token old must later be sent as access_token on the password request.
        VKAccessToken(5, "old", null).save(lib.keyValues)
        server.enqueue(MockResponse().setBody("{\"access_token\":\"new\",\"user_id\":5}"))
        VkAskPasswordActivity.start(app, "h1")
        // start only records an intent on the application, so the activity is built from that
        // intent and receives the hash h1.
        val activity = Robolectric.buildActivity(VkAskPasswordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The sheet is a dialog fragment shown asynchronously, so the looper runs until its dialog
        // is showing.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("ASK_PASSWORD") as? DialogFragment)?.dialog?.isShowing == true }
        val sheet = (activity.supportFragmentManager.findFragmentByTag("ASK_PASSWORD") as DialogFragment).requireDialog()
        sheet.findViewById<EditText>(R.id.password).setText("pw")
        sheet.findViewById<View>(R.id.next).performClick()

        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!.let { it.path + it.body.readUtf8() }
        // The request must carry the typed password, the hash from the intent and the old token.
        assertTrue(sent, sent.contains("password=pw") && sent.contains("hash=h1") && sent.contains("access_token=old"))
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun outsideServiceSignInRunsInItsOwnScreenUnlessTheAppTakesIt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // handleOAuthLogin returns false for the first service, leaving it to the app, and true
        // for the second, whose sign-in starts a screen of its own.
        assertFalse(lib.config.oauthManager.handleOAuthLogin(VkOAuthService.GOOGLE, host))
        assertTrue(lib.config.oauthManager.handleOAuthLogin(VkOAuthService.MAILRU, host))

        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        assertFalse(screen.isFinishing)
        // a result the sign-in SDKs don't claim closes the screen
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(screen, 1, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun restorePageOpensOnTheWebUiHostAndItsSignInReachesTheApp() {
        val heard = mutableListOf<Int>()
        VkClientAuthLib.addAuthCallback(object : VkClientAuthCallback {
            override fun onAuth(authResult: AuthResult) { heard.add(authResult.uid) }
        })
        // The page URL is given on a loopback host with a from parameter; the fragment's stored
        // URL must point at the restore path with the login added and from kept.
        val intent = AuthVkUiActivity.createIntent(app, RestoreAuthVkUiFragment::class.java,
            RestoreAuthVkUiFragment.createArgs("https://127.0.0.1/x?from=push", "ann"))
        val activity = Robolectric.buildActivity(AuthVkUiActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RestoreAuthVkUiFragment
        val url = fragment.requireArguments().getString("url")!!
        assertTrue(url, url.startsWith("https://127.0.0.1/restore") && url.contains("login=ann") && url.contains("from=push"))

        // Closing with auth data hands the result, uid 5, to the registered callbacks.
        fragment.closer(VkUiCloseData.Auth(AuthResult("tok", null, 5)))
        idleUntil { heard.isNotEmpty() }
        assertEquals(listOf(5), heard)
    }

    @Test
    fun logoutTellsTheServerAndForgetsTheToken() {
        // A saved token gives logout something to report to the server and forget.
        VKAccessToken(5, "tok", null).save(lib.keyValues)
        server.enqueue(MockResponse().setBody("{\"response\":1}"))
        // Flipped by the listener; idleUntil drives the looper until it is.
        var done = false
        VkClientAuthLib.logout(object : VkClientAuthLib.LogoutListener {
            override fun onLogoutCompleted() { done = true }
        })

        assertTrue(server.takeRequest(5, TimeUnit.SECONDS)!!.path!!.contains("auth.logout"))
        idleUntil { done }
        // After the listener has run, the library holds no access token.
        assertNull(VkClientAuthLib.accessToken)
    }
}
