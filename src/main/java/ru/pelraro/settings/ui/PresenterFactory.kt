/*
 * Builds presenters for preference rows, a CheckBoxPresenter for a boolean and a
 * ChoicePrefPresenter for a string, each given its view, preference key and default value.
 */
package ru.pelraro.settings.ui

import ru.pelraro.settings.checkbox.CheckBoxPresenter
import ru.pelraro.settings.checkbox.CheckBoxView
import ru.pelraro.settings.choice.ChoiceDescriptionView
import ru.pelraro.settings.choice.ChoicePrefPresenter

interface PresenterFactory {
    fun createBooleanPresenter(view: CheckBoxView, prefKey: String, defaultValue: Boolean): CheckBoxPresenter

    fun createStringPresenter(view: ChoiceDescriptionView, prefKey: String, defaultValue: String): ChoicePrefPresenter
}
