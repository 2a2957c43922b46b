/*
 * Exercises BottomBarManager on a bare FrameLayout root: the middle view it hosts, its hide and
 * show callbacks, and swipe rules driven by synthetic touch events dispatched to the root. Each
 * test gets a fresh root and manager from the property initializers. layOutWithBar has to run
 * before any swipe so that the bar is shown and laid out where the touches land.
 */
package ru.pelraro.ui.bottombar

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.ui.swipe.AlwaysValid
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BottomBarManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val root = FrameLayout(context)
    private val manager = BottomBarManager(root)

    @Test
    fun middleAreaActsAsTheGivenView() {
        var clicks = 0
        val button = View(context).apply { setOnClickListener { clicks++ } }
        manager.setMiddleView(button)

        // A click on the middle container reaches the button's own listener, and the button ends
        // up as the container's child.
        manager.middleContainer.performClick()

        assertEquals(1, clicks)
        assertTrue(button.parent === manager.middleContainer)
    }

    @Test
    fun hideAndShowReachTheListenersAfterTheSlide() {
        val events = mutableListOf<String>()
        val slides = mutableListOf<AnimationType>()
        manager.addListener(object : BottomBarManager.BottomBarListener {
            override fun onShown() { events.add("shown") }
            override fun onHidden() { events.add("hidden") }
            override fun onSlide(progress: Float, animationType: AnimationType) { slides.add(animationType) }
        })
        // The root is measured and laid out at 400 by 800 so the bar has a size to slide by.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 800)

        // The bar starts hidden.
        manager.show()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        manager.hide()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(listOf("shown", "hidden"), events)
        assertEquals(AnimationType.HIDING, slides.last())
    }

    @Test
    fun downwardSwipeFiresTheDownAction() {
        var downs = 0
        manager.addSwipeRule { it.setDownAction { downs++ } }
        layOutWithBar()

        // The touch starts at y 750, inside the bar's 700 to 800 band, and moves 30 down to 780.
        swipe(100f, 750f, 780f)

        assertEquals(1, downs)
    }

    @Test
    fun swipeRuleCoversTheWholeBarUntilRemoved() {
        var ups = 0
        manager.addSwipeRule { it.setUpAction { ups++ } }
        layOutWithBar()

        swipe(300f, 750f, 720f)
        assertEquals(1, ups)
        // After the rule keyed by AlwaysValid.INSTANCE is removed, upward swipes at x 100 and x
        // 300 both fire nothing, so the count stays at 1.
        manager.removeSwipeRule(AlwaysValid.INSTANCE) { }
        swipe(100f, 750f, 720f)
        swipe(300f, 750f, 720f)
        assertEquals(1, ups)
    }

    @Test
    fun swipeFiresAfterAGestureLiftedBelowTheBar() {
        var ups = 0
        manager.addSwipeRule { it.setUpAction { ups++ } }
        layOutWithBar()

        // The first gesture moves down and lifts at y 810, outside the 800-high root. The second,
        // a 30-pixel upward move inside the bar, must still fire its up action exactly once.
        swipe(100f, 750f, 780f, liftY = 810f)
        swipe(100f, 750f, 720f)

        assertEquals(1, ups)
    }

    // The shown bar is 100 high at the bottom of a 400x800 root, so it spans y 700..800 and x 0..400.
    private fun layOutWithBar() {
        manager.setMiddleView(View(context).apply { layoutParams = FrameLayout.LayoutParams(100, 100) })
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 800)
        manager.show()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Sends down, move and up at one x, all with event time zero. liftY defaults to toY, so the
     * finger lifts where the move ended unless a caller says otherwise.
     */
    private fun swipe(x: Float, fromY: Float, toY: Float, liftY: Float = toY) {
        listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to liftY)
            .forEach { (action, y) -> root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)) }
    }
}
