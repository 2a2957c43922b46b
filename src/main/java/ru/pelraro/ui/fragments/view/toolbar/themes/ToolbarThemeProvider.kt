/*
 * Always returns a new LightToolbarTheme built on the stored context.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration

class ToolbarThemeProvider(private val appContext: Context) {

    fun createTheme(): ToolbarConfiguration {
        return LightToolbarTheme(appContext)
    }
}
