/*
 * Stores a string preference and mirrors it in an observable state. saveValue writes the value and
 * publishes it, onStart publishes the stored value, and showing the dialog does nothing here.
 */
package ru.pelraro.settings.choice

import android.content.SharedPreferences
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder

open class StringPrefInteractor(
    private val prefs: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: String
) : BasePresenter(), StringInteractor {

    override val state: StateHolder<String> = createState()

    override fun saveValue(value: String) {
        prefs.edit().putString(prefKey, value).apply()

        state.value = value
    }

    override fun onStart() {
        // A null or empty stored value leaves the state unset.
        prefs.getString(prefKey, defaultValue)?.takeIf(String::isNotEmpty)?.let { state.value = it }
    }

    override fun onDialogShown() {
        // ignored by default
    }
}
