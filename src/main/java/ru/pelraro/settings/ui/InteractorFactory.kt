/*
 * Creates interactors for a preference key and its default value: a boolean one, typed as
 * PortalSettingsView, and a StringInteractor.
 */
package ru.pelraro.settings.ui

import ru.pelraro.settings.checkbox.PortalSettingsView
import ru.pelraro.settings.choice.StringInteractor

interface InteractorFactory {
    fun createBooleanInteractor(prefKey: String, defaultValue: Boolean): PortalSettingsView

    fun createStringInteractor(prefKey: String, defaultValue: String): StringInteractor
}
