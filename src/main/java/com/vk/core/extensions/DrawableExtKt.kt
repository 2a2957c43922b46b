/*
 * Recolors drawables: gradient strokes, a color filter on any drawable, or fill on chosen
 * layer-list layers; unsuitable drawable types pass through unchanged.
 */
package com.vk.core.extensions

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

inline fun Drawable.setStrokeTint(color: Int, width: Int) {
    (this as? GradientDrawable)?.setStroke(width, color)
}

fun Drawable.setTintCompat(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN): Drawable {
    // Mutating first keeps the filter off other drawables sharing this resource's state.
    mutate()
    colorFilter = PorterDuffColorFilter(color, mode)
    return this
}

fun Drawable.tint(
        context: Context,
        layerIds: List<Int>,
        colorAttr: Int
): Drawable = if (this is LayerDrawable) {
    val color = context.resolveColor(colorAttr)

    val tintWrapper = mutate() as LayerDrawable

    // Each id must name a GradientDrawable layer, or the cast throws.
    layerIds.forEach { layerId ->
        (tintWrapper.findDrawableByLayerId(layerId) as GradientDrawable).setColor(color)
    }

    tintWrapper
} else this
