/*
 * Light toolbar configuration that only makes the background Color.TRANSPARENT;
 * ToolbarThemeProvider always returns it.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context
import android.graphics.Color

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemedLeelooToolbarConfiguration

class LightToolbarTheme(appContext: Context) : ThemedLeelooToolbarConfiguration(appContext) {

    override val backgroundColor: Int get() {
        return Color.TRANSPARENT
    }
}
