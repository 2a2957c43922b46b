package ru.pelraro.ui.bonus.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.bonus.BonusManager
import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.bonus.view.BonusView

/**
 * The sidebar's bonus entry: on each load it is hidden while the offline bonus is not offered for
 * the account, else shown with its promotion (promo view, highlighted icon); a tap on the entry
 * ends its promotion and opens the bonus screen; a tap on the promo view collapses it for good and
 * scrolls to the bonus section.
 */
class BonusPresenter(
        interactorFactory: AppComponent,
        private val analytics: MailAppAnalytics,
        private val view: BonusView.Callbacks,
        private val bonusManager: BonusManager
) : BonusView {

    private var isHighlighted = false

    override fun onLoadRequested() {
        if (!bonusManager.isToolbarPromoted) {
            view.showLoading()
            return
        }
        val promoInfo = bonusManager.promoInfo
        analytics.bonusOfflineSidebarView(promoInfo.isShouldPromoteWithIconInSidebar)
        view.showState(promoInfo)
    }

    /**
     * Whether the entry was highlighted when it was tapped.
     */
    override fun setLoading(loading: Boolean) {
        isHighlighted = loading
    }

    override fun onClicked() {
        analytics.sendBonusOfflineOpenedAnalytic(isHighlighted)
        if (isHighlighted) {
            bonusManager.resetPromotion()
            view.showError()
        }
        view.hideLoading()
    }

    override fun showContent() {
        analytics.sendBonusPromoViewClickedAnalytic()
        bonusManager.disablePromoViewPromotion()
        view.showEmpty()
        view.showSuccess()
    }
}
