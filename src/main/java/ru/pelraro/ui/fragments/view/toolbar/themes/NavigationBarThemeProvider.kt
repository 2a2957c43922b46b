/*
 * Builds a new NavigationBarTheme from the stored context on each createTheme call.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration

class NavigationBarThemeProvider(private val context: Context) {

    fun createTheme(): ToolbarConfiguration {
        return NavigationBarTheme(context)
    }
}
