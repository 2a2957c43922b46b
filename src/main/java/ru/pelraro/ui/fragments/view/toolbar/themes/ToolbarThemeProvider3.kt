package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemedLeelooToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration

class ToolbarThemeProvider3(private val appContext: Context) {

    fun createConfiguration(): ToolbarConfiguration {
        // A new themed Leeloo configuration on every call, as the other theme providers do.
        return ThemedLeelooToolbarConfiguration(appContext)
    }
}
