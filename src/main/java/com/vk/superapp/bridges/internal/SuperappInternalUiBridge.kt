package com.vk.superapp.bridges.internal

import androidx.annotation.StyleRes
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappWidgetColorsBridge

/**
 * What the superapp screens take from the host app's look: their theme and the widget colours.
 */
interface SuperappInternalUiBridge {

    val widgetColors: SuperappWidgetColorsBridge

    /**
     * The theme the superapp's own screens (browser, auth web pages) are started with.
     */
    @StyleRes
    fun getSakTheme(ui: SuperappUiDesignBridge): Int
}
