/*
 * Lays out a left piece, a fixed-width center piece and a right piece side by side, and draws them
 * left to right. The center slot holds either the top or the bottom variant, swapped by setTop and
 * setBottom. onBoundsChange gives both variants identical bounds, so a swap needs only an
 * invalidate. setDx moves the center by widening or narrowing the left piece and running the
 * layout again. Size queries use only the three active pieces, while alpha and color filters reach
 * all four.
 */
package com.vk.core.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.vk.core.util.Screen

/**
 * Фон секции
 */
class SectionBackground(
    left: Drawable,
    centerTop: Drawable,
    centerBottom: Drawable,
    right: Drawable
) : Drawable() {

    /**
     * Each loaded drawable is mutated so that alpha and color filter changes here do not alter
     * other drawables sharing the same resource state. A missing resource throws.
     */
    constructor(
        context: Context,
        @DrawableRes left: Int,
        @DrawableRes centerTop: Int,
        @DrawableRes centerBottom: Int,
        @DrawableRes right: Int
    ) : this(
        ContextCompat.getDrawable(context, left)!!.mutate(),
        ContextCompat.getDrawable(context, centerTop)!!.mutate(),
        ContextCompat.getDrawable(context, centerBottom)!!.mutate(),
        ContextCompat.getDrawable(context, right)!!.mutate()
    )

    private val paddingRect = Rect()

    private val centerDrawables = arrayOf(centerTop, centerBottom)
    /**
     * Slot 1 is the active center, which starts as the bottom variant to match top being false.
     */
    private val drawables = arrayOf(left, centerBottom, right)

    private val allDrawables = arrayOf(left, centerTop, centerBottom, right)

    var usePaddings = false
    private var top: Boolean = false
    private var dx: Int = 0

    override fun draw(canvas: Canvas) {
        for (d in drawables) {
            d.draw(canvas)
        }
    }

    override fun getIntrinsicHeight(): Int {
        val max = drawables.maxBy { it.intrinsicHeight }
        return max!!.intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return drawables.sumBy { it.intrinsicWidth }
    }

    override fun getMinimumHeight(): Int {
        val max = drawables.maxBy { it.minimumHeight }
        return max!!.minimumHeight
    }

    override fun getMinimumWidth(): Int {
        return drawables.sumBy { it.minimumWidth }
    }

    override fun getOpacity(): Int {
        // Opacity is taken from the left piece alone.
        return drawables.first().opacity
    }

    override fun getPadding(padding: Rect): Boolean {
        if (!usePaddings) return false

        // If Screen.dp(12) gave 36, padDelta would be 18. Vertical padding would then be the
        // center's padding plus 18 on each side, left the left piece's padding plus 36, and right
        // the right piece's padding plus 18.
        val delta = Screen.dp(12)
        val padDelta = delta shr 1
        drawables[1].getPadding(padding)
        padding.apply {
            top += padDelta
            bottom += padDelta
        }
        drawables[0].getPadding(paddingRect)
        padding.left = paddingRect.left + delta
        drawables[2].getPadding(paddingRect)
        padding.right = paddingRect.right + padDelta
        return true
    }

    fun isTop() = top

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val minimumWidth = drawables[1].minimumWidth
        // With width 300, center minimum width 40 and dx 10, delimiters is 130, so left spans
        // 0..140, center 140..180 and right 180..300. Integer division leaves any odd pixel to the
        // right piece.
        val delimiters = (bounds.width() - minimumWidth) / 2
        drawables[0].setBounds(
            bounds.left,
            bounds.top,
            bounds.left + delimiters + dx,
            bounds.bottom
        )
        for (d in centerDrawables) {
            // обе центральные части получают одинаковые границы
            d.setBounds(
                drawables[0].bounds.right,
                bounds.top,
                drawables[0].bounds.right + minimumWidth,
                bounds.bottom
            )
        }
        drawables[2].setBounds(
            drawables[1].bounds.right,
            bounds.top,
            bounds.right,
            bounds.bottom
        )
    }

    override fun setAlpha(alpha: Int) {
        allDrawables.forEach { it.alpha = alpha }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        allDrawables.forEach { it.colorFilter = colorFilter }
    }

    fun setDx(dx: Int) {
        if (this.dx != dx) {
            this.dx = dx
            onBoundsChange(bounds)
            invalidateSelf()
        }
    }

    fun setBottom() {
        if (drawables[1] != centerDrawables[1]) {
            drawables[1] = centerDrawables[1]
            top = false
            invalidateSelf()
        }
    }

    fun setTop() {
        if (drawables[1] != centerDrawables[0]) {
            drawables[1] = centerDrawables[0]
            top = true
            invalidateSelf()
        }
    }
}
