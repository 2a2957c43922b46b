/*
 * An item presenter whose click only runs the settings action it was built with.
 */
package ru.pelraro.settings.item

import ru.pelraro.arch.navigation.action.SettingsAction

class NavigationPresenter(private val navigation: SettingsAction) : ItemPresenter {
    override fun onClick() {
        navigation.execute()
    }
}
