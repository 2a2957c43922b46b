/*
 * A FrameLayout that shows one child cropped to a circle, with an optional ring border. setView
 * replaces the previous child with a new one at index 0 that fills the layout. After that child is
 * drawn, drawChild erases everything outside the circle inscribed in it and strokes the border
 * just inside the circle's edge. Erasing depends on the software layer and the SRC paint with
 * colour 0.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vk.superapp.utils.styledSak

internal class AuthCircleView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr) {

    private var currentView: View? = null

    private val path = Path().apply {
        // With the inverse fill type, drawing this path fills everything outside the circle.
        fillType = Path.FillType.INVERSE_EVEN_ODD
    }
    /**
     * SRC mode with colour 0 writes transparent pixels instead of blending, so filled areas are
     * erased.
     */
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        color = 0
    }
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    init {
        // The software layer gives the view its own bitmap, in which the SRC fill can clear
        // pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val result = super.drawChild(canvas, child, drawingTime)

        // Other children are drawn unclipped.
        if (child == currentView) {
            val cx = (child.left + child.right) / 2.0f
            val cy = (child.top + child.bottom) / 2.0f
            // Example: a 100x60 child gives a radius of 30, centred on the child.
            val radius = minOf(child.width, child.height) / 2.0f

            // Clear everything outside the circle, then draw the border
            path.reset()
            path.addCircle(cx, cy, radius, Path.Direction.CW)
            canvas.drawPath(path, fillPaint)
            // The radius is reduced by half the stroke so the whole ring lies inside the erased
            // edge. Example: width 4 and radius 30 draw at 28, covering 26 to 30.
            canvas.drawCircle(cx, cy, radius - strokePaint.strokeWidth / 2, strokePaint)
        }

        return result
    }

    fun setView(view: View, borderWidth: Float = 0.0f, borderColor: Int = Color.TRANSPARENT) {
        // Only the latest view is tracked and clipped, so the old one is removed first.
        currentView?.let { removeView(it) }
        currentView = view
        strokePaint.strokeWidth = borderWidth
        strokePaint.color = borderColor
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
