package ru.pelraro.settings.presenter

import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.choice.ChoiceDescriptionView
import ru.pelraro.settings.choice.StringPrefPresenter
import ru.pelraro.settings.ui.InteractorFactory

/**
 * A string setting whose saved value also runs the item's action (as the dark theme item applies
 * the chosen theme).
 */
internal class StringSettingsPresenterImpl(
    view: ChoiceDescriptionView,
    interactorFactory: InteractorFactory,
    private val navigation: SettingsAction,
    prefKey: String,
    defaultValue: String
) : StringPrefPresenter(view, interactorFactory, prefKey, defaultValue) {

    override fun saveValue(value: String) {
        super.saveValue(value)
        navigation.execute()
    }
}
