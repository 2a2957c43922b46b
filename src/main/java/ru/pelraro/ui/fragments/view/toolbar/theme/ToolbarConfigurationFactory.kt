/*
 * Returns a new ThemeSwitchingConfiguration on every call, each with its own dark flag starting
 * false.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context

class ToolbarConfigurationFactory(private val appContext: Context) {

    fun createConfiguration(): ToolbarConfiguration {
        return ThemeSwitchingConfiguration(appContext)
    }
}
