/*
 * Checks WebEventsInterface, built from a WebViewEventsConfig with an enabled flag, a pattern that
 * matches only the empty string, and the fallback tag list ["amp"]. Named events reach the
 * listeners added for that name, but only once the main looper runs. Errors reach the
 * ErrorListener only for a listed tag with a recognised type, and jsErrors counts them.
 */
package ru.pelraro.ui.webview

import android.os.Looper
import java.util.regex.Pattern
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.config.WebViewEventsConfig

@RunWith(RobolectricTestRunner::class)
class WebEventsInterfaceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Counts onJsError calls across every WebEventsInterface the test builds, since all of them
     * share this one listener.
     */
    private var jsErrors = 0
    private val listener = object : WebEventsInterface.ErrorListener {
        override fun onJsError() {
            jsErrors++
        }
    }

    private fun events(enabled: Boolean) =
        WebEventsInterface(context, WebViewEventsConfig(enabled, Pattern.compile("^$"), listOf("amp")), listener)

    @Test
    fun eventsReachTheirListenersOnTheMainThread() {
        val received = ArrayList<String>()
        val events = events(true)
        events.addListener("resize") { received.add(it) }

        // Neither event is delivered yet because delivery waits for the main looper, and "other"
        // has no listener at all.
        events.event("resize", "100")
        events.event("other", "1")
        assertEquals(emptyList<String>(), received)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("100"), received)
    }

    @Test
    fun onlyKnownErrorTypesOfFallbackTagsReachTheListener() {
        // Of these five errors only the first is counted. The unknown type "other", the tag "js"
        // that is not in the list, the unparseable text and the disabled config each report
        // nothing.
        events(true).error("amp", "err: {\"type\":\"timeout\"}")
        events(true).error("amp", "err: {\"type\":\"other\"}")
        events(true).error("js", "err: {\"type\":\"js\"}")
        events(true).error("amp", "} broken {")
        events(false).error("amp", "{\"type\":\"js\"}")

        assertEquals(1, jsErrors)
    }
}
