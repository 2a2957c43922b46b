/*
 * Tests ScannerInstallScreen. Its ComponentFactory is called with the screen itself as the
 * DynamicFeatureContract.View, and requestOpen passes the request code and extra through to the
 * presenter's open.
 */
package ru.pelraro.payments.scanner

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.dynamicfeature.installer.DynamicFeatureContract
import ru.pelraro.presenter.ComponentFactory

@RunWith(RobolectricTestRunner::class)
class ScannerInstallScreenTest {

    @Test
    fun openRequestsGoToThePresenterMadeForThisScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val opened = ArrayList<String>()
        var view: DynamicFeatureContract.View? = null
        // The factory keeps the listener it is given so the test can check that it is the screen.
        // The stub presenter records only open calls.
        val screen = ScannerInstallScreen(activity, ComponentFactory { listener ->
            view = listener
            object : ScannerPresenter {
                override fun open(activity: Activity, requestCode: Int, extra: String?) {
                    opened.add("$requestCode $extra")
                }
                override fun onStartRequested() = Unit
                override fun onRequested() = Unit
                override fun onDownloaded() = Unit
                override fun onCompleted() = Unit
                override fun dismiss() = Unit
            }
        })

        // Request code 7 and extra "qr" should reach open as "7 qr".
        screen.requestOpen(7, "qr")

        assertSame(screen, view)
        assertEquals(listOf("7 qr"), opened)
    }
}
