/*
 * Builds the caller-ID settings presenter. It creates a permission interactor and pulls analytics,
 * the configured update period and the caller identification component from the application's
 * AppProvider. It then hands them to a CallerIdPreference obtained through interactorObtainer.
 */
package ru.pelraro.ui.fragments.settings.application.callerid

import androidx.fragment.app.Fragment
import ru.pelraro.callerid.di.AppProvider
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.preferences.items.PresenterFactory
import ru.pelraro.settings.checkbox.PortalSettingsView

class CallerIdPreferenceFactory(private val fragment: Fragment) : PresenterFactory(fragment) {

    override fun createPreference(prefKey: String, defaultValue: Boolean): PortalSettingsView {
        val permissionManager = PermissionInteractorFactory(
                fragment.requireActivity().application,
                interactorObtainer()
        ).createInteractor()
        val analytics = injectProperty(fragment.requireActivity().application, AppProvider::class, AppProvider::analytics)
        // Only updatePeriod is taken from config; CallerIdPreference passes it to enable when the
        // feature is switched on.
        val updatePeriod = injectProperty(fragment.requireActivity().application, AppProvider::class, AppProvider::config).updatePeriod
        val callerIdentification = injectProperty(fragment.requireActivity().application, AppProvider::class, AppProvider::callerIdentification)
        // Obtains the presenter by class and prefKey; the lambda supplies a new CallerIdPreference
        // with the dependencies resolved above and the fragment's shared preferences.
        return interactorObtainer().obtain(CallerIdPreference::class.java, prefKey) {
            CallerIdPreference(
                    sharedPref = sharedPreferences(),
                    prefKey = prefKey,
                    defaultValue = defaultValue,
                    callerIdentification = callerIdentification,
                    permissionManager = permissionManager,
                    analytics = analytics,
                    updatePeriod = updatePeriod
            )
        }
    }

}
