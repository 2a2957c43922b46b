/*
 * Gives a view a rounded-rectangle outline; with bottomCorners off, the outline extends below the
 * view so only the top corners look rounded.
 */
package com.vk.core.ui.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.roundToInt

class VkViewRoundRectOutlineProvider(
    private val cornerRadius: Float,
    private val bottomCorners: Boolean = true
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        // For example, height 100 and radius 16 give a bottom edge of 116.
        val shift = if (bottomCorners) 0f else cornerRadius
        outline.setRoundRect(0, 0, view.width, (view.height + shift).roundToInt(), cornerRadius)
    }
}
