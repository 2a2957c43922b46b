package ru.pelraro.ui.fragments.settings.appearance.portal

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.settings.checkbox.PortalSettingsView

/**
 * Exposes the portal on/off state to the settings screen and flips it through the injected
 * SessionCallbacks.
 */
class PortalSettingsPresenter(

        private val portalManager: SessionCallbacks,

        private val analytics: MailAppAnalytics
) : BasePresenter(), PortalSettingsView {

    private val enabledState: StateHolder<Boolean> = createState()

    private fun isPortalEnabled(): Boolean = portalManager.isEmpty

    /**
     * The value sent to analytics is the state after the toggle, the opposite of what
     * isPortalEnabled returned. enabledState changes only in onStart.
     */
    override fun toggle() {
        // the new state of the portal after the toggle
        val enabled: Boolean
        if (isPortalEnabled()) {
            portalManager.start()
            enabled = false
        } else {
            portalManager.reset()
            enabled = true
        }

        analytics.onPortalEnableButtonInSettingsClicked(enabled)
    }

    override val state: StateHolder<Boolean> get() = enabledState

    override fun onStart() = enabledState.setValue(isPortalEnabled())
}
