/*
 * Applies toolbar state changes from the widgets service to one CustomToolbar. A color change
 * recolors only the title text, while a theme flip updates the shared configuration and then
 * reapplies the theme through the manager.
 */
package ru.pelraro.ui.addressbook

import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager

class ToolbarListener(
    private val toolbar: CustomToolbar,
    private val config: ToolbarConfiguration,
    private val toolbarManager: ToolbarManager
) : ToolbarState {

    override fun onColorsChanged(background: Int, foreground: Int) {
        toolbar.getTitleView().setTextColor(foreground)
    }

    /**
     * The dark-theme flag is written to the configuration before applyTheme runs.
     */
    override fun onThemeStateChanged(reversed: Boolean) {
        config.setDarkThemeEnabled(reversed)
        toolbarManager.applyTheme()
    }

}
