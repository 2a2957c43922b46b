/*
 * Checks that BottomBarState reflects whether its BottomBarManager shows the bar, and that a saved
 * Bundle brings back the shown state. The root is measured and laid out before any call. After
 * each show or hide the main looper is advanced one second, so posted work runs before the state
 * is read.
 */
package ru.pelraro.portal.kit.bottombar

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.ui.bottombar.BottomBarManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BottomBarStateTest {
    private val root = FrameLayout(RuntimeEnvironment.getApplication())
    private val manager = BottomBarManager(root)
    private val state = BottomBarState(manager)

    @Test
    fun followsTheBarAndSavesWhatItShows() {
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 800)

        manager.show()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Saved while the bar is shown, so this bundle holds the shown state.
        val shownState = Bundle().also { state.saveState(it) }
        assertTrue(state.isShown())

        manager.hide()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The state follows the manager without being told directly.
        assertFalse(state.isShown())

        // Restoring the earlier bundle overrides the hidden state left by hide.
        state.restoreState(shownState)
        assertTrue(state.isShown())
    }
}
