/*
 * Runs the second-factor code screen against a MockWebServer through LoopbackAuthLib. The server
 * is queued with an error reply and then with a reply carrying the sid. The typed code is
 * submitted twice, and every request must carry the validation sid and the code. The first attempt
 * gets the error and must sign nobody in. The second gets the sid and must lead to exactly one
 * sign-in on the lib's model.
 */
package com.vk.auth.verification.sms.auth

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vk.auth.LoopbackAuthLib
import com.vk.auth.common.R
import com.vk.auth.main.VkAuthState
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
import ru.pelraro.ui.SlideStackActivityTest.idleAWhile
import ru.pelraro.ui.SlideStackActivityTest.idleUntil

/**
 * The code screen of a sign-in that asked for a second factor: the typed code confirms the
 * validation sid, then the sign-in runs again; a wrong code is told and signs nobody in.
 */
@RunWith(RobolectricTestRunner::class)
class SmsCheckAuthFragmentTest {

    /**
     * Each test instance starts its own server, and tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun codeConfirmsValidationThenSignsInAgain() {
        val lib = LoopbackAuthLib(server)
        // Replies are served in order, so the first submission receives this error.
        server.enqueue(MockResponse().setBody("{\"error\":{\"error_code\":1110,\"error_msg\":\"wrong\"}}"))
        server.enqueue(MockResponse().setBody("{\"response\":{\"sid\":\"vs1\"}}"))
        val state = VkAuthState.byUsernamePassword("ann", "pw", null)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The arguments are the masked phone shown to the user, the sign-in state to repeat and
        // the validation sid.
        val fragment = SmsCheckAuthFragment().apply { arguments = SmsCheckAuthFragment.createArgs("+7 *** 67", state, "vs1") }
        // commitNow builds the view synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        // The info text must show the masked phone passed in the arguments.
        assertTrue(root.findViewById<TextView>(R.id.vk_check_info).text.contains("+7 *** 67"))
        root.findViewById<EditText>(R.id.vk_check_code).setText("12345")
        // Expected sign-ins are attempt - 1. Attempt 1 gets the error reply and leaves 0; attempt
        // 2 gets the sid reply and leaves 1.
        for (attempt in 1..2) {
            // Lets main-thread work due within one second run before each click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            root.findViewById<View>(R.id.continue_btn).performClick()
            // The body is the form-encoded request, checked by its key=value pairs.
            val form = server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()
            assertTrue(form, form.contains("sid=vs1") && form.contains("code=12345"))
            // A failed attempt produces no event to wait for, so the test idles for a while and
            // then checks that nothing happened. A successful one waits until the sign-in arrives.
            if (attempt == 1) idleAWhile() else idleUntil { lib.model.signIns.size == 1 }
            assertEquals(attempt - 1, lib.model.signIns.size)
        }
    }
}
