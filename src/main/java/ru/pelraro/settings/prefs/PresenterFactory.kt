/*
 * Builds the presenters of settings rows: a toggle presenter bound to its view, SettingsAction and
 * preference key, and an ItemPresenter driven by a SettingsAction.
 */
package ru.pelraro.settings.prefs

import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.item.ItemPresenter
import ru.pelraro.settings.toggle.TogglePresenterContract
import ru.pelraro.settings.toggle.ToggleViewContract

interface PresenterFactory {
    fun createTogglePresenter(view: ToggleViewContract, navigation: SettingsAction, prefKey: String): TogglePresenterContract

    fun createNavigationPresenter(navigation: SettingsAction): ItemPresenter
}
