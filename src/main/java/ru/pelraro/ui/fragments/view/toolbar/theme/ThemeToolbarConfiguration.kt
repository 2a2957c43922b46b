package ru.pelraro.ui.fragments.view.toolbar.theme

/**
 * The toolbar configuration that follows the app's light or dark theme (ThemeSwitchingConfiguration),
 * under the name the portal screen gives it.
 */
typealias ThemeToolbarConfiguration = ThemeSwitchingConfiguration
