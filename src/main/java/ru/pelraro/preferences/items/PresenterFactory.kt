package ru.pelraro.preferences.items

import androidx.fragment.app.Fragment
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.settings.checkbox.PortalSettingsView

/**
 * Makes the presenter of a toggle row of a fragment's settings screen. Presenters are obtained
 * through the fragment's interactor store, so one per class outlives configuration changes.
 */
abstract class PresenterFactory(private val fragment: Fragment) {

    abstract fun createPresenter(prefKey: String, isEnabled: Boolean): PortalSettingsView

    protected fun obtainer(): InteractorObtainer = InteractorObtainerProvider.from(fragment)
}
