/*
 * Builds a two-layer drawable: a filled rounded shape underneath and a stroke-only rounded shape
 * on top, both with the same width and radius. The placeholder layers from the constructor are
 * given generated ids and then swapped for the real gradients. Callers can later recolor the fill
 * or replace it with a resource drawable, while the stroke layer stays on top.
 */
package com.vk.core.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.R

class InnerStrokeDrawable(
    private val context: Context,
    fillColor: Int,
    strokeWidth: Int,
    strokeColor: Int = context.resolveColor(R.attr.vk_image_border),
    cornerRadius: Float = 0.0f
) : LayerDrawable(arrayOf<Drawable>(ShapeDrawable(), ShapeDrawable())) {

    private val fillDrawable = GradientDrawable().apply {
        setColor(fillColor)
        // The transparent stroke gives the fill the same stroke inset as the stroke layer, so both
        // shapes follow one outline.
        setStroke(strokeWidth, Color.TRANSPARENT)
        setCornerRadius(cornerRadius)
    }

    private val strokeDrawable = GradientDrawable().apply {
        setColor(Color.TRANSPARENT)
        setStroke(strokeWidth, strokeColor)
        setCornerRadius(cornerRadius)
    }

    /**
     * Ids must be set on indexes 0 and 1 before the lookups by id, or the placeholder shapes would
     * stay in place.
     */
    init {
        setId(0, FILL)
        setId(1, STROKE)
        setDrawableByLayerId(FILL, fillDrawable)
        setDrawableByLayerId(STROKE, strokeDrawable)
    }

    /**
     * A gradient fill is recolored directly; any other drawable (from setDrawable) is tinted with
     * a MULTIPLY color filter instead.
     */
    fun setColor(@ColorInt color: Int) {
        val fill = findDrawableByLayerId(FILL)
        (fill as? GradientDrawable)?.setColor(color)
            ?: fill.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Only the fill layer is replaced, so the stroke is still drawn over the new drawable.
     */
    fun setDrawable(@DrawableRes drawable: Int) {
        setDrawableByLayerId(FILL, context.getDrawable(drawable))
    }

    private companion object {

        private val FILL = ViewCompat.generateViewId()
        private val STROKE = ViewCompat.generateViewId()
    }
}
