/*
 * Saves a picked choice value and reacts when its dialog shows.
 */
package ru.pelraro.settings.choice

interface ChoicePrefPresenter {
    fun saveValue(value: String)

    fun onDialogShown()
}
