/*
 * Turns a touch stream into at most one swipe per gesture and routes it by where the gesture
 * began. onTouchEvent drops events at or below the bound view's bottom edge. handleTouch measures
 * movement and, once the larger axis delta passes SWIPE_THRESHOLD, hands the stored ACTION_DOWN
 * event to the dispatcher, whose two zones fire the shared SwipeCallback only if that event's raw
 * point lies inside them. Call bindView first: with the default empty bounds, any event with
 * non-negative rawY is rejected.
 */
package ru.pelraro.ui.swipe

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class SwipeDetector {

    private var downEvent: MotionEvent? = null

    private var swipeDeltaX = 0F
    private var swipeDeltaY = 0F

    private var anchorX: Float = 0F
    private var anchorY: Float = 0F

    private var downX: Float = 0F
    private var downY: Float = 0F

    private var currentX: Float = 0F
    private var currentY: Float = 0F

    private var swiping = false
    private var outsideBounds = false

    /**
     * Set only by a horizontal swipe and cleared when handleTouch sees ACTION_DOWN;
     * isSwipeComplete reads it at ACTION_UP.
     */
    private var swiped = false

    private val dispatcher = SwipeDispatcher()

    private val visibleRect = Rect()
    private var bounds: Rect = Rect()

    private fun handleTouch(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                swiped = false
                swiping = false
                // Kept so that zones are chosen by the gesture's start point, not by where the
                // threshold is crossed.
                downEvent = event
                downX = event.x
                downY = event.y
                anchorX = 0F
                anchorY = 0F
            }
            MotionEvent.ACTION_UP -> {
                swiping = false
                downX = 0F
                downY = 0F
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                // After one dispatch, further moves are swallowed until ACTION_UP or the next
                // ACTION_DOWN clears swiping.
                if (swiping || downEvent == null) {
                    return true
                }

                currentX = event.x
                currentY = event.y

                // The anchor holds the peak since its last reset, and once the pointer stops
                // rising the origin moves to that peak, so the delta counts from the latest turn.
                // Example: down at x=100, then 90 (delta -10), then 80 (origin becomes 90, delta
                // -10), then 70 (delta -20) fires a left swipe.
                if (anchorX < currentX) {
                    anchorX = currentX
                } else {
                    downX = anchorX
                    anchorX = 0F
                }
                if (anchorY < currentY) {
                    anchorY = currentY
                } else {
                    downY = anchorY
                    anchorY = 0F
                }

                swipeDeltaX = currentX - downX
                swipeDeltaY = currentY - downY

                // The larger axis wins and ties go to vertical; a delta of exactly 15 does not
                // count.
                if (abs(swipeDeltaX) > abs(swipeDeltaY)) {
                    if (abs(swipeDeltaX) > SWIPE_THRESHOLD) {
                        swiped = true
                        if (swipeDeltaX > 0) dispatcher.dispatchRight(downEvent!!) else dispatcher.dispatchLeft(
                            downEvent!!
                        )
                        swiping = true
                    }
                } else {
                    if (abs(swipeDeltaY) > SWIPE_THRESHOLD) {
                        if (swipeDeltaY > 0) dispatcher.dispatchDown(downEvent!!) else dispatcher.dispatchUp(
                            downEvent!!
                        )
                        swiping = true
                    }
                }
            }
            else -> return false
        }
        return true
    }

    private fun applyBounds(rect: Rect) {
        dispatcher.splitBounds(rect.left, rect.top, rect.right, rect.bottom)
        bounds = rect
    }

    fun addCallback(swipeCallback: SwipeCallback) {
        dispatcher.addCallback(swipeCallback)
    }

    fun removeCallback(swipeCallback: SwipeCallback) {
        dispatcher.removeCallback(swipeCallback)
    }

    /**
     * Runs the event through onTouchEvent, so callers use this in its place; it returns true only
     * for an ACTION_UP while swiped is set.
     */
    fun isSwipeComplete(event: MotionEvent?): Boolean {
        onTouchEvent(event)
        return event != null && event.action == MotionEvent.ACTION_UP && swiped
    }

    fun bindView(view: View) {
        // getGlobalVisibleRect gives screen coordinates, matching the rawX and rawY that the
        // bottom check and the zones compare with.
        view.getGlobalVisibleRect(visibleRect)
        applyBounds(visibleRect)
    }

    fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture: a press below the bottom edge keeps the whole gesture out.
            // An ACTION_UP filtered here skips handleTouch, so its reset waits for the next
            // ACTION_DOWN.
            outsideBounds = bounds.bottom < event.rawY.toInt()
        }
        if (event != null && bounds.bottom > event.rawY.toInt() && !outsideBounds)
            return handleTouch(event)
        return false
    }

    private class SwipeZone {

        private val area = Rect()

        private var callback: SwipeCallback? = null

        fun notifyDown(e: MotionEvent) {
            if (area.contains(
                    e.rawX.toInt(),
                    e.rawY.toInt()
                )
            ) callback?.fireDown()
        }

        fun notifyLeft(e: MotionEvent) {
            if (area.contains(
                    e.rawX.toInt(),
                    e.rawY.toInt()
                )
            ) callback?.fireLeft()
        }

        fun notifyRight(e: MotionEvent) {
            if (area.contains(
                    e.rawX.toInt(),
                    e.rawY.toInt()
                )
            ) callback?.fireRight()
        }

        fun notifyUp(e: MotionEvent) {
            if (area.contains(
                    e.rawX.toInt(),
                    e.rawY.toInt()
                )
            ) callback?.fireUp()
        }

        fun setCallback(swipeCallback: SwipeCallback?) {
            callback = swipeCallback
        }

        fun setArea(left: Int, top: Int, right: Int, bottom: Int) {
            area.set(left, top, right, bottom)
        }
    }

    private class SwipeDispatcher {

        private val first = SwipeZone()
        private val second = SwipeZone()

        fun addCallback(swipeCallback: SwipeCallback) {
            first.setCallback(swipeCallback)
            second.setCallback(swipeCallback)
        }

        /**
         * Clears both zones whatever callback is passed.
         */
        fun removeCallback(swipeCallback: SwipeCallback) {
            first.setCallback(null)
            second.setCallback(null)
        }

        fun dispatchDown(e: MotionEvent) {
            first.notifyDown(e)
            second.notifyDown(e)
        }

        fun dispatchLeft(e: MotionEvent) {
            first.notifyLeft(e)
            second.notifyLeft(e)
        }

        fun dispatchRight(e: MotionEvent) {
            first.notifyRight(e)
            second.notifyRight(e)
        }

        fun dispatchUp(e: MotionEvent) {
            first.notifyUp(e)
            second.notifyUp(e)
        }

        // The first zone covers the left part up to right / 2, the second one the rest.
        fun splitBounds(left: Int, top: Int, right: Int, bottom: Int) {
            // Rect.contains is half-open, so for left 0 and right 1080 the zones are [0,540) and
            // [540,1080). x=540 falls only in the second, and at most one zone fires per swipe.
            first.setArea(left, top, right / 2, bottom)
            second.setArea(right / 2, top, right, bottom)
        }
    }

    companion object {
        private const val SWIPE_THRESHOLD = 15
    }
}
