/*
 * Reports dark theme state, and WebView recoloring is optional with a default that does nothing.
 */
package com.vk.superapp.bridges

import android.webkit.WebView

interface SuperappUiDesignBridge {
    fun isDarkThemeActive(): Boolean

    fun recolorWebView(view: WebView) {}
}
