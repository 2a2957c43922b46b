/*
 * Connects the portal option's click to the interactor. It maps the interactor's visibility and
 * promo events to view calls and analytics, and registers both observers during construction.
 */
package ru.pelraro.ui.portal.promo

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.portal.promo.PortalOptionInteractor.PortalVisibilityEvent
import ru.pelraro.ui.portal.promo.PortalOptionInteractor.PromoEvent
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalOptionPresenterImpl")
class PortalOptionPresenterImpl(interactorFactory: AppComponent,
                                private val view: PromoCallbacks.PromoActions,
                                private val analytics: MailAppAnalytics) : PromoCallbacks {
    companion object {
        private val LOG = Log.getLog(PortalOptionPresenterImpl::class.java)
    }

    /**
     * Every event handled below comes from this interactor, which the factory provides as
     * promoProvider.
     */
    private val interactor = interactorFactory.promoProvider

    override fun onAction() {
        LOG.i("onClick!")
        interactor.handleOptionClick()
    }

    init {
        // VisibleEvent maps to onDecline and HiddenEvent to onClose; in PortalOptionView these
        // show and hide the menu section.
        interactor.accountsMenuEvents().observe {
            when (it) {
                is PortalVisibilityEvent.VisibleEvent -> {
                    view.onDecline()
                }
                is PortalVisibilityEvent.HiddenEvent -> {
                    view.onClose()
                }
            }
        }

        // The analytics flag is true on the dialog path and false on immediate activation. The
        // immediate path also calls back into the interactor, which resets the portal manager.
        interactor.promoEvents().observe {
            when (it) {
                is PromoEvent.ShowPromoDialog -> {
                    LOG.i("Showing promo dialog")
                    view.onAccept()
                    analytics.onPortalOptionInAccountsMenuClicked(true)
                    analytics.onPortalModePromoDialogShown()
                }
                is PromoEvent.ActivatePortalImmediately -> {
                    LOG.i("Activating portal mode immediately")
                    analytics.onPortalOptionInAccountsMenuClicked(false)
                    interactor.activatePortalMode()
                }
            }
        }
    }
}
