/*
 * Supplies the superapp's theme and widget colours from its own resources. The theme switches
 * between dark and light according to the host design bridge each time it is asked. Each colour is
 * looked up on every call, so it follows the context passed in.
 */
package com.vk.superapp.bridges.internal

import android.content.Context
import androidx.core.content.ContextCompat
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappWidgetColorsBridge
import com.vk.superapp.core.R

/**
 * The superapp's own look: its light or dark theme, following the host's design bridge, and the
 * widget colours of its palette.
 */
open class DefaultSuperappInternalUiBridge : SuperappInternalUiBridge {

    /**
     * Built once per bridge instance; each getter resolves a colour resource against the given
     * context, whose configuration decides which resource variant is used.
     */
    override val widgetColors: SuperappWidgetColorsBridge = object : SuperappWidgetColorsBridge {
        override fun getPrimaryColor(context: Context) = ContextCompat.getColor(context, R.color.vk_widget_primary)
        override fun getSecondaryColor(context: Context) = ContextCompat.getColor(context, R.color.vk_widget_secondary)
        override fun getDynamicBlueColor(context: Context) = ContextCompat.getColor(context, R.color.vk_dynamic_blue)
        override fun getDynamicRedColor(context: Context) = ContextCompat.getColor(context, R.color.vk_dynamic_red)
        override fun getDynamicGreenColor(context: Context) = ContextCompat.getColor(context, R.color.vk_dynamic_green)
        override fun getDynamicOrangeColor(context: Context) = ContextCompat.getColor(context, R.color.vk_dynamic_orange)
        override fun getDynamicGrayColor(context: Context) = ContextCompat.getColor(context, R.color.vk_dynamic_gray)
        override fun getDynamicVioletColor(context: Context) = ContextCompat.getColor(context, R.color.vk_dynamic_violet)
        override fun getAccentColor(context: Context) = ContextCompat.getColor(context, R.color.vk_widget_accent)
    }

    /**
     * Reads isDarkThemeActive on every call, so a theme change in the host takes effect the next
     * time a screen asks.
     */
    override fun getSakTheme(ui: SuperappUiDesignBridge): Int =
        if (ui.isDarkThemeActive()) R.style.VkSuperappkit_Dark else R.style.VkSuperappkit
}
