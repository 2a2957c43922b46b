/*
 * Drives the client's auth sheets and screens under Robolectric, with a MockWebServer standing in
 * for the API. Each test instance starts its own server, builds a LoopbackClientAuthLib on it and
 * shuts the server down afterwards. The tests cover four flows. The phone-only fast login sends
 * the typed phone and starts the auth activity with the returned sid. The linked migration sheet
 * stores a completion flag and then refuses to show again. The consent sheet's description is
 * checked for the client's name. On the existing-profile screen, the not-my-account question leads
 * to the unavailable-account sheet. Small helpers at the end flatten a view tree so that dialog
 * windows can be searched by text.
 */
package com.vk.auth.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.vk.auth.LoopbackClientAuthLib
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.client.R
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.migration.VkMigrationScreenBottomSheetFragment
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.ui.SlideStackActivityTest.idleUntil

/**
 * The client's sheets and screens: fast login, migration, consent, and an existing profile that
 * is not the user's.
 */
@RunWith(RobolectricTestRunner::class)
class VkClientAuthScreensTest {

    /**
     * The server starts while the field is initialised. Kotlin runs property initialisers in
     * order, so the server is already running when the next line builds the lib on it.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The lib's context is the application the tests inspect, both for started activities and for
     * shared preferences.
     */
    private val lib = LoopbackClientAuthLib(server)

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and this shuts
     * that server down.
     */
    @After
    fun tearDown() = server.shutdown()

    /**
     * setup() takes the activity through create, start and resume, so fragments can be shown on it
     * at once.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun fastLoginConfirmsTypedPhoneAndOpensItsCodeCheck() {
        // Only one reply is queued: the phone validation answer whose sid must reappear in the
        // started intent.
        server.enqueue(MockResponse().setBody("{\"response\":{\"sid\":\"s1\"}}"))
        val activity = activity()
        // show() returns a nullable sheet, and the !! makes a refused show fail the test here.
        val sheet = VkFastLoginBottomSheetFragment.Builder().setEnterPhoneOnly(true).show(activity.supportFragmentManager, "fast")!!
        // The sheet's view only exists once the fragment transaction has run, so the test idles
        // until it does.
        idleUntil { sheet.view != null }
        sheet.requireView().findViewById<EditText>(R.id.phone_input).setText("9990001122")
        sheet.requireView().findViewById<View>(R.id.continue_btn).performClick()

        // takeRequest returns null after five seconds with no request, and the !! then fails the
        // test. The path and body are joined so the method name and the phone can be found in
        // either one.
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!.let { it.path + it.body.readUtf8() }
        assertTrue(sent, sent.contains("auth.validatePhone") && sent.contains("9990001122"))
        // The activity is started from the application context, so the application's shadow holds
        // the intent, not the activity's.
        idleUntil { shadowOf(lib.context as android.app.Application).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue that the previous wait looked at.
        val started = shadowOf(lib.context as android.app.Application).nextStartedActivity
        assertEquals(VkClientAuthActivity::class.java.name, started.component!!.className)
        assertEquals("s1", started.getStringExtra("sid"))
    }

    @Test
    fun linkedMigrationCompletesOnContinueAndIsNotShownAgain() {
        val activity = activity()
        val sheet = VkMigrationScreenBottomSheetFragment.Builder().setUser("+79990001122", "Ann").setVkConnectLinked(true)
            .setDismissOnComplete(true).show(activity.supportFragmentManager, "migration")!!
        idleUntil { sheet.view != null }
        sheet.requireView().findViewById<View>(R.id.continue_btn).performClick()
        // Comparing with != true also ends the wait when the dialog is already null.
        idleUntil { sheet.dialog?.isShowing != true }

        // The completion flag is read straight from the named preferences file (mode 0, private).
        // It defaults to false, so a flag that was never written fails the test.
        assertTrue(lib.context.getSharedPreferences("com.vk.superappkit.vkconnect", 0).getBoolean("migrationWasCompleted", false))
        // A new builder with no user set returns null once completion has been stored, which shows
        // the stored flag alone blocks the sheet.
        assertNull(VkMigrationScreenBottomSheetFragment.Builder().show(activity.supportFragmentManager, "migration2"))
    }

    @Test
    fun consentSheetNamesTheClientApp() {
        val activity = activity()
        // The sheet is shown by tag and later found again by that tag, because show() here returns
        // nothing.
        VkConsentScreenBottomSheetFragment.newInstance().show(activity.supportFragmentManager, "consent")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("consent")?.view != null }
        val view = (activity.supportFragmentManager.findFragmentByTag("consent") as DialogFragment).requireView()
        val description = view.findViewById<TextView>(R.id.consent_description).text.toString()
        // The description is passed as the failure message, so a mismatch prints the actual text.
        assertTrue(description, description.contains("Mail"))
    }

    @Test
    fun notMyAccountWithTwoFactorOffersTheUnavailableAccountSheet() {
        // The real auth activity is used so that the router from the global auth config opens its
        // screens in it.
        val activity = Robolectric.buildActivity(VkClientAuthActivity::class.java).setup().get()
        (AuthLib.getAuthConfig().router as SignUpRouter).openExistingProfile("+79990001122", ProfileInfo("Ann", "Lee", true, null), false)
        idleUntil { activity.findViewById<View>(R.id.not_my_account) != null }
        activity.findViewById<View>(R.id.not_my_account).performClick()
        // The safe cast combined with == true keeps waiting, without throwing, while the fragment
        // or its dialog is still missing.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("NotMyAccount") as? DialogFragment)?.dialog?.isShowing == true }
        val question = activity.supportFragmentManager.findFragmentByTag("NotMyAccount") as DialogFragment
        // The dialog has its own window, so its buttons are searched from that window's decor view
        // and not from the activity's views.
        clickText(question.requireDialog().window!!.decorView, activity.getString(R.string.vk_connect_profile_exists_no))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("UnavailableAccount") != null }

        val sheet = activity.supportFragmentManager.findFragmentByTag("UnavailableAccount") as DialogFragment
        idleUntil { sheet.dialog != null }
        assertTrue(hasText(sheet.requireDialog().window!!.decorView, activity.getString(R.string.vk_auth_unavailable_account_support)))
    }

    /**
     * Pre-order flattening, with each parent before its children. Example: a root group with
     * children A (holding B) and C gives [root, A, B, C].
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only a TextView whose whole text equals the given string counts; a partial match does not.
     */
    private fun hasText(root: View, text: String) = views(root).any { (it as? TextView)?.text?.toString() == text }

    /**
     * first() throws if no view has that exact text, so a missing button fails at this point.
     */
    private fun clickText(root: View, text: String) = views(root).first { (it as? TextView)?.text?.toString() == text }.performClick()
}
