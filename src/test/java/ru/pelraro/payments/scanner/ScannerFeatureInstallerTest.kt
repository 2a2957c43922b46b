/*
 * Tests ScannerFeatureInstaller in a Robolectric app where the scanner module is not present. The
 * installer reports the feature as not installed and returns no feature. An install request
 * reaches the failure listener and never the success listener.
 */
package ru.pelraro.payments.scanner

import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScannerFeatureInstallerTest {

    @Test
    fun withoutTheModuleThereIsNoFeatureAndTheInstallRequestFails() {
        val installer = ScannerFeatureInstaller(RuntimeEnvironment.getApplication())
        val outcomes = ArrayList<String>()

        installer.requestInstall(OnFailureListener { outcomes.add("failed") }, OnSuccessListener { outcomes.add("session $it") })
        // Even after a reload, the feature is still missing.
        installer.reload()

        assertFalse(installer.isInstalled())
        assertNull(installer.getFeature())
        assertEquals(listOf("failed"), outcomes)
    }
}
