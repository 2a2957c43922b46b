/*
 * Draws a stroked outline in a fixed color over its bounds, rounded when cornerRadius is above
 * zero and square otherwise. onBoundsChange prepares the inset rectangle that the rounded path
 * draws into, and draw applies the color and stroke width on every call.
 */
package com.vk.core.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.vk.core.util.Screen

class BorderDrawable(val color: Int, cornerRadius: Float, strokeWidth: Float = Screen.dpFloat(0.3f)) : Drawable() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    val rectF = RectF()

    var cornerRadius = cornerRadius
        set(value) {
            field = value
        }
    var strokeWidth = strokeWidth
        set(value) {
            field = value
        }

    override fun draw(canvas: Canvas) {
        paint.color = color
        paint.strokeWidth = strokeWidth
        if (cornerRadius > 0f) {
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        } else {
            canvas.drawRect(bounds, paint)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rectF.set(bounds)
        // The stroke is centered on its path, so insetting by half the width keeps the rounded
        // outline inside the bounds. A 2 px stroke gives a 1 px inset on every side.
        val inset = strokeWidth / 2
        rectF.inset(inset, inset)
    }

    /**
     * Alpha and color filters have no effect; the paint only takes color and strokeWidth.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(cf: ColorFilter?) {}

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
