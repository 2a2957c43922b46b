package ru.pelraro.settingsitems.choice

import android.view.LayoutInflater
import android.view.View
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.SettingsComponentFactory
import ru.pelraro.settings.choice.ChoicePrefView
import ru.pelraro.settings.ui.DialogProvider

/**
 * Builds a choice row (as the dark theme row): a dialog offers entriesRes, the chosen value of
 * valuesRes is stored under prefKey, the row shows the description of the chosen entry
 * (entriesDescriptionRes, at the same position) and each saved choice runs darkThemeAction.
 */
class SettingsSwitchItemBuilder(
    private val inflater: LayoutInflater,
    private val componentFactory: SettingsComponentFactory,
    private val dialogProvider: DialogProvider,
    private val darkThemeAction: SettingsAction,
    private val title: Int,
    private val valuesRes: Int,
    private val entriesRes: Int,
    private val entriesDescriptionRes: Int,
    private val prefKey: String,
    private val defaultValue: String
) {

    fun build(): View {
        val view = ChoicePrefView(inflater, dialogProvider, title, valuesRes, entriesRes, entriesDescriptionRes,
            prefKey, defaultValue)
        view.presenter = componentFactory.createStringSettingsView(view, darkThemeAction, prefKey, defaultValue)
        return view.rootView
    }
}
