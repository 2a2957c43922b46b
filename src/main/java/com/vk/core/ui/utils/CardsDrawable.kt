package com.vk.core.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.vk.core.extensions.resolveColor
import com.vk.core.util.Screen

/**
 * Card backgrounds in the theme's background colour with 16dp corners.
 */
object CardsDrawable {

    private val RADIUS = Screen.dp(16).toFloat()

    @JvmStatic
    fun getCard16Drawable(context: Context): Drawable = card(context).apply { cornerRadius = RADIUS }

    /**
     * Rounds only the top corners, for sheets that rise from the bottom edge.
     */
    @JvmStatic
    fun getCard16TopDrawable(context: Context): Drawable = card(context).apply {
        cornerRadii = floatArrayOf(RADIUS, RADIUS, RADIUS, RADIUS, 0f, 0f, 0f, 0f)
    }

    private fun card(context: Context) = GradientDrawable().apply {
        setColor(context.resolveColor(android.R.attr.colorBackground))
    }
}
