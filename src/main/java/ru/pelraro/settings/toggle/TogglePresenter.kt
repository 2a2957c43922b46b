/*
 * Links a toggle row to its preference. Every state value from the interactor for prefKey goes to
 * view.showState. A click only runs the settings action and does not write the preference itself.
 */
package ru.pelraro.settings.toggle

import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.prefs.InteractorFactory

class TogglePresenter(
    private val navigation: SettingsAction,
    private val view: ToggleViewContract,
    interactorFactory: InteractorFactory,
    prefKey: String
): TogglePresenterContract {

    private val interactor: ToggleStateSink = interactorFactory.createInteractor(prefKey)

    init {
        interactor.state.observe { view.showState(it) }
    }

    override fun onClick() {
        navigation.execute()
    }
}
