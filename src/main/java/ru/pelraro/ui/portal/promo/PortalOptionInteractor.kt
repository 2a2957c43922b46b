/*
 * Contract for the portal option in the accounts menu. A click yields a PromoEvent, and start-up
 * visibility is published as a PortalVisibilityEvent. The presenter calls activatePortalMode when
 * it receives ActivatePortalImmediately.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.arch.state.StateHolder

interface PortalOptionInteractor {
    fun handleOptionClick()
    fun accountsMenuEvents(): StateHolder<PortalVisibilityEvent>
    fun promoEvents(): StateHolder<PromoEvent>
    fun activatePortalMode()

    sealed class PortalVisibilityEvent {
        object VisibleEvent : PortalVisibilityEvent()
        object HiddenEvent : PortalVisibilityEvent()
    }

    sealed class PromoEvent {
        object ShowPromoDialog : PromoEvent()
        object ActivatePortalImmediately : PromoEvent()
    }
}
