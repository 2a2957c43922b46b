/*
 * Connects a CheckBoxView to a boolean interactor: each state value the interactor publishes
 * checks or unchecks the view, and every click flips the stored value.
 */
package ru.pelraro.settings.checkbox

import ru.pelraro.settings.ui.InteractorFactory

internal class BooleanPrefPresenter(
    private val view: CheckBoxView,
    interactorFactory: InteractorFactory,
    prefKey: String,
    defaultValue: Boolean
) : CheckBoxPresenter {

    private val interactor = interactorFactory.createBooleanInteractor(prefKey, defaultValue)

    init {
        interactor.state.observe {
            view.setChecked(it)
        }
    }

    override fun onClick() {
        interactor.toggle()
    }

}
