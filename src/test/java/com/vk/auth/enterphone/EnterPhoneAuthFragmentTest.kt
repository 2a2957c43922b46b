/*
 * Starts the client auth activity against a loopback server, routes it to the phone entry screen
 * with an auth state and the sid vs0, types a number and presses continue. The captured request
 * must name validatePhone and carry that sid and the typed digits. The looper is then run until a
 * fragment tagged VALIDATE exists and is the SMS check screen. editText walks the view tree
 * because the phone id may name a container rather than the field itself.
 */
package com.vk.auth.enterphone

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.vk.auth.LoopbackClientAuthLib
import com.vk.auth.common.R
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthState
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.verification.sms.auth.SmsCheckAuthFragment
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.ui.SlideStackActivityTest.idleUntil

/** Sign-in that asks for a phone: the typed phone is validated on loopback and the code screen opens. */
@RunWith(RobolectricTestRunner::class)
class EnterPhoneAuthFragmentTest {

    /**
     * Started when the test instance is built, so its port is known before LoopbackClientAuthLib
     * wires it in.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Depth-first search: returns the view itself if it is an EditText, else the first EditText
     * found among a group's children, or null.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    @Test
    fun typedPhoneIsValidatedAndCodeScreenOpens() {
        LoopbackClientAuthLib(server)
        val activity = Robolectric.buildActivity(VkClientAuthActivity::class.java).setup().get()
        AuthLib.getAuthRouter().openEnterPhone(VkAuthState.byUsernamePassword("ann", "pw", null), "vs0")
        // Advances the main looper a second so the navigation runs and the fragment can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = activity.supportFragmentManager.findFragmentByTag("ENTER_PHONE")!!
        // Queued before the click, so the validation request gets this answer.
        server.enqueue(MockResponse().setBody("{\"response\":{\"sid\":\"vs1\"}}"))

        editText(fragment.requireView().findViewById(R.id.phone))!!.setText("9001234567")
        // Lets the input handling settle on the main looper before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.requireView().findViewById<View>(R.id.continue_btn).performClick()

        // Joins path and body, since the method name travels in the path and the parameters in the
        // body; waits up to 5 s for the request.
        val form = server.takeRequest(5, TimeUnit.SECONDS)!!.let { it.path + it.body.readUtf8() }
        assertTrue(form, form.contains("validatePhone") && form.contains("sid=vs0") && form.contains("9001234567"))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("VALIDATE") != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("VALIDATE") is SmsCheckAuthFragment)
    }
}
