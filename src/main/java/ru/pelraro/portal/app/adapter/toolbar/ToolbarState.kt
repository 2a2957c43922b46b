package ru.pelraro.portal.app.adapter.toolbar

/**
 * An app's toolbar as the portal theme sees it: told when the theme turns on or off and given
 * the blended background and text colours while the theme animates.
 */
interface ToolbarState {
    fun onThemeStateChanged(isThemeOn: Boolean)

    fun onColorsChanged(color: Int, textColor: Int)
}
