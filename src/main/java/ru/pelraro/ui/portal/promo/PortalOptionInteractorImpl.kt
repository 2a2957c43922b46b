/*
 * Turns portal manager state into events. On start it publishes menu visibility based on isReady.
 * On a click it picks a promo event based on isLoaded.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.ui.portal.promo.PortalOptionInteractor.PortalVisibilityEvent
import ru.pelraro.ui.portal.promo.PortalOptionInteractor.PromoEvent

class PortalOptionInteractorImpl(private val portalManager: SessionCallbacks) : BasePresenter(), PortalOptionInteractor {
    private val accountsMenuEventSource = createEvent<PortalVisibilityEvent>()
    private val promoEventSource = createEvent<PromoEvent>()

    /**
     * For example, if isLoaded is true the interactor emits ShowPromoDialog; if it is false it
     * emits ActivatePortalImmediately.
     */
    override fun handleOptionClick() {
        if (portalManager.isLoaded) {
            promoEvents().value = PromoEvent.ShowPromoDialog
        } else {
            promoEvents().value = PromoEvent.ActivatePortalImmediately
        }
    }

    override fun accountsMenuEvents(): StateHolder<PortalVisibilityEvent> {
        return accountsMenuEventSource
    }

    override fun promoEvents(): StateHolder<PromoEvent> = promoEventSource

    override fun activatePortalMode() {
        // Activation here consists only of resetting the portal manager.
        portalManager.reset()
    }

    override fun onStart() {
        // For example, if isReady is false the interactor emits HiddenEvent, and the presenter
        // responds by calling onClose on the view.
        if (portalManager.isReady) {
            accountsMenuEvents().value = PortalVisibilityEvent.VisibleEvent
        } else {
            accountsMenuEvents().value = PortalVisibilityEvent.HiddenEvent
        }
    }
}
