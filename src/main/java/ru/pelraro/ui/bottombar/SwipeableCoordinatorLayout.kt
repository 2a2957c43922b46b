/*
 * Hosts a SwipeDetector inside a CoordinatorLayout, routing swipe callback registration, layout
 * binding and touch events to it. The detector decides when to take over a gesture from child
 * views.
 */
package ru.pelraro.ui.bottombar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.ui.swipe.SwipeCallback
import ru.pelraro.ui.swipe.SwipeDetector

class SwipeableCoordinatorLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    private val swipeDetector = SwipeDetector()

    fun addSwipeCallback(callback: SwipeCallback) = swipeDetector.addCallback(callback)
    fun removeSwipeCallback(callback: SwipeCallback) = swipeDetector.removeCallback(callback)

    /**
     * Returning true once the detector reports a completed swipe takes the gesture from children,
     * sending later events to onTouchEvent.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return swipeDetector.isSwipeComplete(event)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The detector is rebound after every layout, so it always sees the current bounds.
        swipeDetector.bindView(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return swipeDetector.onTouchEvent(event)
    }
}
