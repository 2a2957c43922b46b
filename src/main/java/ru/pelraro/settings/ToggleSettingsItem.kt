/*
 * Extends a boolean preference interactor so each toggle reports the value, as a string, to a
 * callback.
 */
package ru.pelraro.settings

import android.content.SharedPreferences
import ru.pelraro.settings.checkbox.BooleanPrefInteractor

class ToggleSettingsItem(sharedPref: SharedPreferences, prefKey: String, defaultValue: Boolean,
                         private val action: (value: String) -> Unit)
  : BooleanPrefInteractor(sharedPref, prefKey, defaultValue) {
  override fun toggle() {
    super.toggle()
    // Reads after super.toggle(), so the callback gets the state the toggle left.
    action(readValue().toString())
  }
}
