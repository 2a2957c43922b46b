/*
 * Checks that FragmentNavigator shows a bottom drawer only once per tag: a second show under the
 * same tag adds nothing, and the first instance stays findable. The activity gets a container with
 * ViewIds.fragmentContainer. Pending transactions are executed after each show, so each show is
 * applied before the next step.
 */
package ru.pelraro.portal.kit.fragments

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.portal.kit.ViewIds
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

@RunWith(RobolectricTestRunner::class)
class FragmentNavigatorTest {

    /**
     * A minimal BottomDrawerFragment that inflates a platform list-item layout.
     */
    class Drawer : BottomDrawerFragment() {
        override fun getLayoutRes() = android.R.layout.simple_list_item_1
    }

    @Test
    fun aDrawerIsShownOnceUnderItsTag() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = ViewIds.fragmentContainer })
        val fragments = activity.supportFragmentManager
        val navigator = FragmentNavigator(fragments)
        val drawer = Drawer()
        // Before any show, nothing is registered under the tag.
        assertFalse(navigator.isShown("folders_drawer"))

        navigator.show(drawer, "folders_drawer")
        fragments.executePendingTransactions()
        // A fresh Drawer under the same tag; the assertions show it neither replaces the first nor
        // adds a back-stack entry.
        navigator.show(Drawer(), "folders_drawer")
        fragments.executePendingTransactions()

        assertSame(drawer, navigator.find<Drawer>("folders_drawer"))
        // Only the first show added a back-stack entry.
        assertEquals(1, fragments.backStackEntryCount)
    }
}
