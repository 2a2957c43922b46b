/*
 * Checks that the contact export and caller ID preferences wait on a runtime permission request
 * and then act on its answer. The preference under test and a PermissionPresenter share one
 * PermissionInteractorImpl. The presenter's fake view records the request code and logs messages
 * into calls. Each test hands the answer back through presenter.onRequestPermissionsResult with
 * that code. The analytics fakes are dynamic-proxy recorders that log method names into the same
 * calls list. One list therefore shows the order of analytics, backup and message steps.
 */
package ru.pelraro.ui.fragments.settings.application

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.addressbook.backup.ContactsBackuper
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.callerid.Analytics
import ru.pelraro.callerid.CallerIdentification
import ru.pelraro.permissions.PermissionInteractorImpl
import ru.pelraro.permissions.PermissionPresenter
import ru.pelraro.permissions.PermissionView
import ru.pelraro.ui.fragments.settings.application.callerid.CallerIdPreference
import ru.pelraro.ui.fragments.settings.application.contactexport.ContactExportPreference
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PermissionPreferencesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("test", 0)
    private val interactor = PermissionInteractorImpl(app)
    private val calls = mutableListOf<String>()
    /**
     * Holds the code from the presenter's last requestPermissions call, so the result handed back
     * matches the pending request; it starts at 0.
     */
    private var requestCode = 0
    private val view = object : PermissionView {
        override fun shouldShowRationale(permission: String) = false
        override fun requestPermissions(permissions: List<String>, requestCode: Int) {
            this@PermissionPreferencesTest.requestCode = requestCode
        }
        override fun showMessage(messageId: Int) { calls += "message ${app.getString(messageId)}" }
    }
    private val presenter = PermissionPresenter(view, interactor)

    /**
     * Logs each called method's name. It returns false for primitive boolean returns, since a null
     * there could not be unboxed, and null for everything else.
     */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        calls += m.name; if (m.returnType == Boolean::class.javaPrimitiveType) false else null } as T

    /**
     * Logs enable and disable into calls; isEnabled always answers false, and reschedule does
     * nothing.
     */
    private val backuper = object : ContactsBackuper {
        override val lastBackupPeriod = 0
        override fun enable() { calls += "backup on" }
        override fun isEnabled() = false
        override fun disable() { calls += "backup off" }
        override fun reschedule() {}
    }

    @Test
    fun contactExportTurnsOnOnceContactsAreGranted() {
        val pref = ContactExportPreference(prefs, "export", false, backuper, interactor, recorder<MailAppAnalytics>())
        // The toggle happens before READ_CONTACTS is granted. After the looper drains, calls stays
        // empty: nothing is enabled or reported until the answer arrives.
        pref.toggle()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calls.isEmpty())

        // The grant is set in the shadow application before the result is delivered, so the
        // interactor's own check also sees it.
        shadowOf(app).grantPermissions(READ_CONTACTS)
        presenter.onRequestPermissionsResult(requestCode, arrayOf(READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))

        // The expected order is the turned-on analytics event, then the backup enable, then the
        // permission-request analytics event.
        assertEquals(listOf("onContactExportTurnedOn", "backup on", "contactPermissionToExportRequest"), calls)
    }

    @Test
    fun callerIdDeniedForGoodStaysOffAndTellsWhy() {
        val callerId = object : CallerIdentification {
            override fun enable(updatePeriod: Int) { calls += "enable $updatePeriod" }
            override fun disable() { calls += "disable" }
        }
        val pref = CallerIdPreference(prefs, "caller_id", false, callerId, interactor, recorder<Analytics>(), 24)
        pref.toggle()
        shadowOf(Looper.getMainLooper()).idle()
        // Both caller ID permissions are answered as denied, using the request code recorded by
        // the fake view.
        presenter.onRequestPermissionsResult(requestCode, arrayOf(READ_CALL_LOG, READ_PHONE_STATE),
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))

        // The preference reads false, the last logged call is the caller-ID permission message,
        // and enable never appears in calls.
        assertFalse(pref.readValue())
        assertEquals("message " + app.getString(R.string.permission_read_phone_state_call_log_caller_id_description), calls.last())
        assertFalse(calls.any { it.startsWith("enable") })
    }
}
