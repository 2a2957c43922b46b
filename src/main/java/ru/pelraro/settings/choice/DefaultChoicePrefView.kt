/*
 * Sets up a ChoicePrefView with a string presenter from the factory, passing entriesRes also as
 * the array that its summary labels are read from.
 */
package ru.pelraro.settings.choice

import android.view.LayoutInflater
import ru.pelraro.settings.ui.DialogProvider
import ru.pelraro.settings.ui.PresenterFactory

internal class DefaultChoicePrefView(
    layoutInflater: LayoutInflater,
    presenterFactory: PresenterFactory,
    dialogProvider: DialogProvider,
    titleRes: Int,
    valuesRes: Int,
    entriesRes: Int,
    prefKey: String,
    defaultValue: String
) : ChoicePrefView(
    layoutInflater, dialogProvider, titleRes, valuesRes, entriesRes, entriesRes, prefKey, defaultValue
) {

    init {
        presenter = presenterFactory.createStringPresenter(this, prefKey, defaultValue)
    }

}
