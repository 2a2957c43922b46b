package ru.pelraro.ui.fragments.settings.appearance.portal

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.preferences.items.PresenterFactory
import ru.pelraro.utils.Locator

class PortalSettingsPresenterFactory(private val fragment: Fragment) : PresenterFactory(fragment) {
    override fun createPreference(prefKey: String, defaultValue: Boolean): PortalSettingsPresenter {
        // Both dependencies are looked up from fragment.context, so this must run while the
        // fragment is attached.
        val portalManager = Locator.from(fragment.context).locate(SessionCallbacks::class.java)
        val analytics = MailAppDependencies.analytics(fragment.context)
        // prefKey and defaultValue are not used. The presenter depends only on the located
        // SessionCallbacks and the analytics instance.
        return interactorObtainer().obtain(PortalSettingsPresenter::class.java) { PortalSettingsPresenter(portalManager, analytics) }
    }
}
