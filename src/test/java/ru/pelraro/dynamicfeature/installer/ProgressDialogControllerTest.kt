/*
 * Checks ProgressDialogController against a real ProgressDialog under Robolectric. A byte total
 * given before the dialog is shown yields a determinate bar, and cancelling the dialog calls the
 * listener set on the controller.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.app.ProgressDialog
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProgressDialogControllerTest {

    /**
     * The controller needs a fully set-up Activity to host the dialog.
     */
    private val controller = ProgressDialogController(Robolectric.buildActivity(Activity::class.java).setup().get())

    @Test
    fun aTotalSetBeforeShowingMakesABarAndCancelReachesTheListener() {
        var cancelled = false
        controller.setOnCancelListener { cancelled = true }
        controller.setTotalBytes(100)
        controller.showDialog(android.R.string.ok, android.R.string.ok)
        // The dialog is fetched from Robolectric's record of the last dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog

        assertFalse(dialog.isIndeterminate)

        dialog.cancel()
        // Dialog.cancel posts its cancel message, so the main looper is drained before the
        // listener's flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cancelled)
    }
}
