package com.vk.core.ui.themes

/**
 * Something that re-reads its theme colours when the app theme changes.
 */
interface Themable {
    fun changeTheme()
}
