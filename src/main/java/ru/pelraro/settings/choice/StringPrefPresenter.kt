/*
 * Forwards saves and dialog-shown events from a choice view to a string interactor, and pushes
 * each published state value to the view as its description.
 */
package ru.pelraro.settings.choice

import ru.pelraro.settings.ui.InteractorFactory

internal open class StringPrefPresenter(
    private val view: ChoiceDescriptionView,
    interactorFactory: InteractorFactory,
    prefKey: String,
    defaultValue: String
) : ChoicePrefPresenter {

    private val interactor = interactorFactory.createStringInteractor(prefKey, defaultValue)

    init {
        interactor.state.observe {
            view.setDescription(it)
        }
    }

    override fun saveValue(value: String) {
        interactor.saveValue(value)
    }

    override fun onDialogShown() {
        interactor.onDialogShown()
    }

}
