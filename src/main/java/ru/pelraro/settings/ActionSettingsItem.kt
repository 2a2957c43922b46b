/*
 * Wraps a string preference interactor so a callback runs each time its dialog is shown.
 */
package ru.pelraro.settings

import android.content.SharedPreferences
import ru.pelraro.settings.choice.StringPrefInteractor

class ActionSettingsItem(sharedPref: SharedPreferences, prefKey: String, defaultValue: String,
                         private val action: () -> Unit)
  : StringPrefInteractor(sharedPref, prefKey, defaultValue) {
  override fun onDialogShown() {
    // Keeps the base handling first; the action runs after it.
    super.onDialogShown()
    action()
  }
}
