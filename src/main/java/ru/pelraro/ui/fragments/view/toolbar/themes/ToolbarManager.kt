package ru.pelraro.ui.fragments.view.toolbar.themes

import android.app.Activity
import android.view.View
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration

/**
 * Drives a screen's toolbar: holds its configuration, binds the root view and the divider under
 * it, and re-applies the theme when the screen's state changes.
 */
interface ToolbarManager {

    val toolbarConfiguration: ToolbarConfiguration

    fun initialize()

    fun attach()

    fun attachRoot(root: View)

    fun attachDivider(divider: View)

    fun setTheme(theme: ToolbarConfiguration)

    fun applyTheme()

    fun refresh()

    /** Paints the activity's content root with the configuration. */
    fun applyTo(activity: Activity)
}
