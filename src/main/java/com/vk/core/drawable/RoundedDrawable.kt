/*
 * Wraps another drawable and clips its drawing to a rounded rectangle that follows the drawable's
 * bounds. The radius given at construction decides whether a clip path exists at all.
 * onBoundsChange rebuilds the path for each new size, and draw clips to it only when the path is
 * non-empty.
 */
package com.vk.core.drawable

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * [Drawable] для закругления углов [DrawableWrapper]
 */
class RoundedDrawable(
    drawable: Drawable,
    cornerRadius: Float
) : DrawableWrapper(drawable) {

    /**
     * These are declared before the init block, so they are initialized before setCornerRadius
     * runs.
     */
    private var hasCorners = false
    private val corners by lazy { FloatArray(8) }
    private val clipPath by lazy { Path() }
    private val cachedRect by lazy { RectF() }

    init {
        setCornerRadius(cornerRadius)
        if (drawable is BitmapDrawable) {
            drawable.paint.isAntiAlias = true
        }
    }

    private fun setCornerRadius(radius: Float) {
        hasCorners = radius > 0
        // A zero or negative radius skips this, so the path stays empty and draw passes through
        // unclipped.
        if (hasCorners) corners.fill(radius)
        updatePath(bounds)
    }

    override fun draw(canvas: Canvas) {
        if (!clipPath.isEmpty) {
            val saveCount = canvas.save()
            canvas.clipPath(clipPath)
            // The restore below runs even if the wrapped draw throws.
            try {
                super.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        } else {
            super.draw(canvas)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updatePath(bounds)
    }

    private fun updatePath(rect: Rect) {
        clipPath.reset()
        if (hasCorners) {
            cachedRect.left = rect.left.toFloat()
            cachedRect.top = rect.top.toFloat()
            cachedRect.right = rect.right.toFloat()
            cachedRect.bottom = rect.bottom.toFloat()
            // The eight values are the x and y radii for each of the four corners, all equal here.
            clipPath.addRoundRect(cachedRect, corners, Path.Direction.CW)
        }
    }
}
