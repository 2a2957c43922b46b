/*
 * Checks that PermissionAnalytics maps each permission in a list to the matching CallerIdAnalytics
 * event for the given outcome, and skips permissions it has no event for. The fake analytics
 * appends a short tag per event to events. One list then shows both which events fired and in what
 * order across dispatch calls.
 */
package ru.pelraro.ui.fragments.settings.application.callerid

import android.Manifest
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.callerid.CallerIdAnalytics

class PermissionAnalyticsTest {

    private val events = mutableListOf<String>()

    private val analytics = object : CallerIdAnalytics {
        override fun onPhoneStatePermissionSystemDialogShown() { events += "phoneDialog" }
        override fun onGrantedPermissionPhoneState() { events += "phoneGranted" }
        override fun onDeniedPermissionPhoneState() { events += "phoneDenied" }
        override fun onNeverAskAgainPermissionPhoneState() { events += "phoneNever" }
        override fun onCallLogPermissionSystemDialogShown() { events += "logDialog" }
        override fun onGrantedPermissionCallLog() { events += "logGranted" }
        override fun onDeniedPermissionCallLog() { events += "logDenied" }
        override fun onNeverAskAgainPermissionCallLog() { events += "logNever" }
    }

    @Test
    fun eachTrackedPermissionReportsItsOwnEventAndOthersAreSkipped() {
        // CAMERA has no caller ID event, so this call adds only logGranted for READ_CALL_LOG.
        PermissionAnalytics.dispatchGranted(listOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.CAMERA), analytics)
        PermissionAnalytics.dispatchNeverAskAgain(listOf(Manifest.permission.READ_PHONE_STATE), analytics)

        // One event per tracked permission, in the order the dispatch calls were made.
        assertEquals(listOf("logGranted", "phoneNever"), events)
    }
}
