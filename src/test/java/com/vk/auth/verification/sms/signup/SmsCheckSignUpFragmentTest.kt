/*
 * Runs the sign-up SMS code screen against a MockWebServer through LoopbackAuthLib. The screen is
 * given a phone and a sid, and the test types a code and presses continue. The request must carry
 * the sid, the code and the phone. After the single queued reply, which lists the sign-up fields,
 * the lib must record exactly one call that opens the name screen.
 */
package com.vk.auth.verification.sms.signup

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.vk.auth.LoopbackAuthLib
import com.vk.auth.common.R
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
import ru.pelraro.ui.SlideStackActivityTest.idleUntil

/**
 * The SMS code screen of a sign-up: the typed code confirms the phone on the server and the
 * sign-up goes on to the name screen the server asks for.
 */
@RunWith(RobolectricTestRunner::class)
class SmsCheckSignUpFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun typedCodeConfirmsPhoneAndOpensNameScreen() {
        val lib = LoopbackAuthLib(server)
        // This is the only queued reply. Its new sid is never checked here; only the call that
        // follows it is.
        server.enqueue(MockResponse().setBody("{\"response\":{\"sid\":\"s2\",\"signup_fields\":[\"first_last_name\",\"password\"]}}"))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The sid in the arguments is the one expected in the request, not the one the server
        // returns.
        val fragment = SmsCheckSignUpFragment().apply { arguments = SmsCheckSignUpFragment.createArgs(lib.context, "79001234567", "s1") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<EditText>(R.id.vk_check_code).setText("12345")
        // Lets main-thread work due within one second run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.requireView().findViewById<View>(R.id.continue_btn).performClick()

        val form = server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()
        assertTrue(form, form.contains("sid=s1") && form.contains("code=12345") && form.contains("phone=79001234567"))
        // The router call comes after the response is handled on another path, so the test waits
        // until it is recorded.
        idleUntil { lib.calls.isNotEmpty() }
        // Equality with a one-item list means any extra or different router call fails the test.
        assertEquals(listOf("openEnterName[true, false, false]"), lib.calls)
    }
}
