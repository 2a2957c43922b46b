package ru.pelraro.preferences.items

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.settings.checkbox.PortalSettingsView

/**
 * Makes the preference (presenter) of a toggle row of a fragment's settings screen. Preferences
 * are obtained through the fragment's interactor store, so one per class (or per class and key)
 * outlives configuration changes; they keep their values in the default shared preferences.
 */
abstract class PresenterFactory(private val fragment: Fragment) {

    abstract fun createPreference(prefKey: String, defaultValue: Boolean): PortalSettingsView

    protected fun interactorObtainer(): InteractorObtainer = InteractorObtainerProvider.from(fragment)

    protected fun sharedPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
}
