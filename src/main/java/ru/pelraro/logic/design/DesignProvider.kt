package ru.pelraro.logic.design

/**
 * Reports whether theming is on and gives the manager that supplies theme values.
 */
interface DesignProvider {
    fun isThemeEnabled(): Boolean

    val themeManager: ThemeManager
}

/**
 * The theme manager as the screens that load a place's theme name it.
 */
fun DesignProvider.getThemeLoader(): ThemeManager = themeManager
