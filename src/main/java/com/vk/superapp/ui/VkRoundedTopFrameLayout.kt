/*
 * Clips the drawing of the children to a rectangle whose top corners, bottom corners, or both are
 * rounded, as sides asks. Each dispatchDraw rebuilds the path from the current size and sides, so
 * a resize or a change of sides needs no other bookkeeping.
 */
package com.vk.superapp.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vk.core.util.Screen

/**
 * FrameLayout whose children are clipped to 12dp rounded corners on the chosen [sides].
 */
class VkRoundedTopFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class CornerSide { TOP, BOTTOM }

    var sides: Set<CornerSide> = setOf(CornerSide.TOP)
        set(value) {
            field = value
            // Redraws so that the next dispatchDraw builds the path with the new corners.
            invalidate()
        }

    private val radius = Screen.dp(12).toFloat()
    private val path = Path()
    private val rect = RectF()

    override fun dispatchDraw(canvas: Canvas) {
        val top = if (CornerSide.TOP in sides) radius else 0f
        val bottom = if (CornerSide.BOTTOM in sides) radius else 0f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // with sides = {TOP} the first four are 12dp and the last four 0.
        path.addRoundRect(rect, floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
        // The clip is undone after the children draw, so later drawing on this canvas is not
        // clipped.
        val save = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
