package com.vk.core.ui.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * A drawable drawn in one colour (SRC_IN over a mutated copy); a null drawable draws nothing.
 */
class RecoloredDrawable(drawable: Drawable?, color: Int) : DrawableWrapper(drawable?.mutate()) {
    init {
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
