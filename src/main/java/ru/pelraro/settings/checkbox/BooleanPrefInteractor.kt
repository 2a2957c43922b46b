/*
 * Keeps one boolean SharedPreferences entry and an observable state in step. toggle writes the
 * flipped value and publishes it. Between onStart and onStop, writes to the same key from
 * elsewhere reach the change listener, which republishes the stored value.
 */
package ru.pelraro.settings.checkbox

import android.content.SharedPreferences
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder

open class BooleanPrefInteractor(
    private val prefs: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: Boolean
) : BasePresenter(), PortalSettingsView, SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onStart() {
        prefs.registerOnSharedPreferenceChangeListener(this)
        // Reading after registering means a write that lands between the two steps is still
        // reflected in state.
        state.value = readValue()
    }

    override fun onStop() {
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    override val state: StateHolder<Boolean> = createState()

    override fun toggle() {
        val oldValue = readValue()
        prefs.edit().putBoolean(prefKey, !oldValue).apply()
        state.value = !oldValue
    }

    fun readValue(): Boolean {
        return prefs.getBoolean(prefKey, defaultValue)
    }

    /**
     * Changes to other keys are ignored.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        if (prefKey == key) {
            state.value = readValue()
        }
    }
}
