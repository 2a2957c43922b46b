/*
 * Picks the toolbar theme from the dark flag fixed at construction, DarkToolbarTheme or
 * AttachmentsGalleryTheme, building a new instance on each call.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration

class ToolbarThemeFactory(private val appContext: Context, private val dark: Boolean) {

    fun createTheme(): ToolbarConfiguration {
        return if (dark) {
            DarkToolbarTheme(appContext)
        } else {
            AttachmentsGalleryTheme(appContext)
        }
    }
}
