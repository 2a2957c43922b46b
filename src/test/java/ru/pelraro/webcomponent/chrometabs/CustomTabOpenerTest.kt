/*
 * Checks how CustomTabOpener and CustomTabUrlOpener behave on a Robolectric device that has no
 * browser or one plain browser. The error processor registered on CustomTabHub in init records
 * each reported open failure as the open mode plus the URI. The tests then assert that failures
 * are reported rather than thrown, and that a working fallback reports none.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomTabOpenerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val errors = ArrayList<String>()

    /**
     * JUnit makes a new instance for each test, so errors starts empty in every test.
     */
    init {
        CustomTabHub.addErrorProcessor(object : CustomTabErrorHandler {
            override fun handleOpenError(context: Context, uri: Uri, openMode: OpenMode, error: Throwable) {
                errors.add("$openMode $uri")
            }
        })
    }

    @Test
    fun withoutABrowserTheErrorIsReportedInsteadOfThrown() {
        // No activity here can handle the URL, so opening in BROWSER mode fails, and the failure
        // goes to the processor instead of being thrown.
        CustomTabOpener("https://example.org/a").setOpenMode(OpenMode.BROWSER).open(app)

        assertEquals(listOf("BROWSER https://example.org/a"), errors)
    }

    @Test
    fun withoutACustomTabBrowserTheLinkOpensInThePlainBrowserWithTheFlags() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        // Registers only a plain browser that accepts https VIEW intents, so the link has to open
        // through a plain view intent.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT) })

        CustomTabUrlOpener(app).open("https://example.org/b")

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("https://example.org/b"), started.data)
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK; the mask
        // checks that bit alone, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals(emptyList<String>(), errors)
    }
}
