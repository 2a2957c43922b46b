/*
 * Keeps a Boolean state in step with one SharedPreferences key. startObserving registers for
 * changes and reads the current value at once. Each change to that key reads the value again, and
 * stopObserving unregisters. Calls should come in pairs so the listener is not left registered.
 */
package ru.pelraro.settings.toggle

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter

class PrefToggle(private val preferences: SharedPreferences,
                 private val prefKey: String) : BasePresenter(), OnSharedPreferenceChangeListener, ToggleStateSink {

    override val state: StateHolder<Boolean> = createState<Boolean>()

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (prefKey == key) {
            syncFromPreferences()
        }
    }

    override fun startObserving() {
        preferences.registerOnSharedPreferenceChangeListener(this)
        syncFromPreferences()
    }

    override fun stopObserving() {
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }


    private fun syncFromPreferences() {
        // A missing key reads as true, so the toggle shows as on until the preference is written.
        val isEnabled = preferences.getBoolean(prefKey, true)
        state.value = isEnabled
    }

}
