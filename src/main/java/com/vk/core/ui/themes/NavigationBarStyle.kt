package com.vk.core.ui.themes

/**
 * Which theme colours the navigation bar: always light, always dark, or the window's own.
 */
enum class NavigationBarStyle {
    LIGHT,
    DARK,
    DYNAMIC
}
