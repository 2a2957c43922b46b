package ru.pelraro.arch.navigation.action

/**
 * What a settings item does when it is clicked.
 */
interface SettingsAction {
    fun execute()
}
