/*
 * Turns the portal host's backdrop events into a single call: a shown backdrop goes with its
 * params to attachScrollRule. Hide and destroy events do nothing unless overridden.
 */
package ru.pelraro.portal.kit.app.listener

import ru.pelraro.portal.app.adapter.t.BackdropParams
import ru.pelraro.portal.kit.host.PortalHost
import ru.pelraro.ui.backdrop.BackdropView

/**
 * Told each backdrop an app shows, with its scroll rule.
 */
interface AppBackdropListener : PortalHost.BackdropListener {
    /**
     * rule is the host's params as given, so it may be null.
     */
    fun attachScrollRule(appId: String, backdropView: BackdropView, rule: BackdropParams?)

    override fun onBackdropShown(appId: String, view: BackdropView, params: BackdropParams?) =
        attachScrollRule(appId, view, params)

    override fun onBackdropHidden(appId: String) {}

    override fun onBackdropDestroyed(appId: String) {}
}
