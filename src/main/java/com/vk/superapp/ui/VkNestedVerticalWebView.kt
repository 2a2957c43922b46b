/*
 * Makes a WebView take part in nested vertical scrolling, so a scrolling parent can move before or
 * after the page scrolls. The NestedScrollingChild methods all forward to a single
 * NestedScrollingChildHelper. onTouchEvent starts a nested scroll on down, offers each move delta
 * to the parent first, gives the rest to the WebView, reports leftover scroll, and stops on up or
 * cancel. Between the events of one gesture, lastTouchY, nestedOffsetY and nestedScrollPending
 * carry the state. nestedOffsetY shifts event coordinates by how far the view has moved in the
 * window.
 */
package com.vk.superapp.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.annotation.AttrRes
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

@Suppress("MagicNumber")
internal class VkNestedVerticalWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), NestedScrollingChild {

    private val childHelper = NestedScrollingChildHelper(this)

    /**
     * Output arrays reused across dispatch calls. Index 1 holds the vertical value.
     */
    private val windowOffset = IntArray(2)
    private val consumedScroll = IntArray(2)
    /**
     * Y of the previous event, adjusted whenever the view moves within the window.
     */
    private var lastTouchY = 0
    /**
     * Total distance the view has moved in the window during this gesture. A nonzero value means
     * the parent has been scrolling.
     */
    private var nestedOffsetY = 0
    /**
     * Set once the parent has taken part of a move, so the first move the parent later declines is
     * handed to the WebView as a fresh position.
     */
    private var nestedScrollPending = false

    init {
        isNestedScrollingEnabled = true
        // Turns off the WebView's own overscroll effect.
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture starts with no accumulated window offset.
                nestedOffsetY = 0
            }
            else -> Unit
        }

        val eventY = event.y.toInt()

        // Content already scrolled: let the web view handle the move itself
        if (action == MotionEvent.ACTION_MOVE && scrollY > 0 && nestedOffsetY == 0) {
            lastTouchY = eventY
            return super.onTouchEvent(event)
        }

        var result = false

        // Shifts the event back by the accumulated offset, so the WebView sees finger positions as
        // if the view had not moved.
        event.offsetLocation(0f, nestedOffsetY.toFloat())

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                result = super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: the finger moving up from y 500 to y 480 gives deltaY 20, which scrolls
                // toward the bottom of the page.
                var deltaY = lastTouchY - eventY
                if (dispatchNestedPreScroll(0, deltaY, consumedScroll, windowOffset)) {
                    result = true
                    // Example: the parent consumes 15 of 20 px and moves the view up 15 px. deltaY
                    // becomes 5, windowOffset[1] is -15, lastTouchY becomes 480 + 15 = 495, and
                    // nestedOffsetY becomes -15.
                    deltaY -= consumedScroll[1]
                    lastTouchY = eventY - windowOffset[1]
                    event.offsetLocation(0f, -windowOffset[1].toFloat())
                    nestedOffsetY += windowOffset[1]
                    nestedScrollPending = true
                }
                if (!result) {
                    // This is the first move the parent declines after it had been scrolling. The
                    // offset is reset and the WebView gets x 0 and the raw y plus one, and the
                    // nested-scroll report below is skipped for this event.
                    if (nestedScrollPending) {
                        nestedScrollPending = false
                        lastTouchY = eventY
                        nestedOffsetY = 0
                        event.setLocation(0f, eventY.toFloat() + 1)
                        return super.onTouchEvent(event)
                    } else {
                        result = super.onTouchEvent(event)
                    }
                }
                // If the view moves during this report, the same offset bookkeeping as in the
                // pre-scroll step is applied.
                if (dispatchNestedScroll(0, windowOffset[1], 0, deltaY, windowOffset)) {
                    event.offsetLocation(0f, windowOffset[1].toFloat())
                    nestedOffsetY += windowOffset[1]
                    lastTouchY -= windowOffset[1]
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture always reports the event as handled.
                nestedOffsetY = 0
                stopNestedScroll()
                super.onTouchEvent(event)
                result = true
            }
            MotionEvent.ACTION_UP -> {
                stopNestedScroll()
                // If the parent moved the view during this gesture, the up event is not passed to
                // the WebView and result stays false.
                if (nestedOffsetY != 0) {
                    nestedOffsetY = 0
                } else {
                    result = super.onTouchEvent(event)
                }
            }
        }
        return result
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }

}
