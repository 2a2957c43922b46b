/*
 * Decides when the accounts popup opens, keeps its list in step with the account state, and
 * records analytics for each view, selection, update and cancel. Init subscribes to the
 * interactor: a profile switch event dismisses the popup, and state changes refresh an open popup
 * until a profile has been picked. The view calls canCancel to open the popup fresh, or
 * setCancelable when restoring it. Both pass the list back through onProfilesSwitched.
 */
package ru.pelraro.ui.popup.accs

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactors.AccountsView
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.PopupContract.CancelWay
import ru.pelraro.ui.popup.accs.AccountsPopup2 as AccountsPresenter

class AccountsPopupPresenter(
        interactorFactory: AppComponent,
        private val view: AccountsPresenter.AccountsPopupCallbacks,
        private val dataManager: MailContentManager,
        private val accountSelectionListener: MailboxProfileListener,
        private val accountsPopupConfig: Configuration.AccountBadgeConfig,
        private val analytics: MailAppAnalytics) : AccountsPresenter {

    private val interactor: AccountsView = interactorFactory.mailboxComponent
    /**
     * Set once the user picks a profile; after that, account state changes no longer refresh the
     * list.
     */
    private var popupShown = false

    init {
        interactor.events.observe {
            if (it is AccountsView.ProfileEvent.SwitchProfile) {
                view.dismissAnimated(true)
            }
        }
        interactor.accountsState.observe {
            // force update only on account events, when popup is shown and user hasn't yet selected an active profile
            if (view.isVisible() && !popupShown) {
                view.onProfilesUpdated(it.accounts, it.currentProfile, false)
                reportAccountsUpdated()
            }
        }
    }

    /**
     * Read again on every access, and empty while the interactor has no state yet.
     */
    private val accounts: List<ProfileWrapper>
        get() = interactor.accountsState.value?.accounts ?: ArrayList()

    /**
     * Opens the popup only when the config is enabled, at least minAccountsCount profiles exist
     * and a login is active. With a minimum of 2, a single profile keeps it closed. Opening and
     * the view report always happen together.
     */
    override fun canCancel(): Boolean {
        val wrappers = accounts
        val currentLogin = dataManager.activeLogin
        val shown = accountsPopupConfig.isEnabled && wrappers.size >= accountsPopupConfig.minAccountsCount && currentLogin != null
        if (shown) {
            view.onProfilesSwitched(wrappers, currentLogin!!, true)
            reportPopupView(wrappers.size, wrappers.any { it.unreadCounter > 0 })
        }

        return shown
    }

    override fun onProfileSelected(profile: MailboxProfile?) {
        popupShown = true
        view.dismissAnimated(true)
        val index = accounts.indexOfFirst { it.login == profile?.login }
        reportAccountClicked(index, accounts[index].unreadCounter > 0)
        accountSelectionListener.onProfileClicked(profile)
    }

    override fun setCancelable(cancelable: Boolean) {
        // Reloads accounts on every call, but reopens the popup only when restoring a shown state
        // with an active login.
        interactor.reload()
        val currentLogin = dataManager.activeLogin
        if (cancelable && currentLogin != null) {
            view.onProfilesSwitched(accounts, currentLogin, false)
        }
    }

    override fun onCancelWay(way: CancelWay) {
        analytics.accountsPopupCancelled(way.toString())
    }

    private fun reportAccountClicked(index: Int, hasUnreadMessages: Boolean) {
        analytics.accountsPopupAccountClicked(index, hasUnreadMessages)
    }

    private fun reportAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    private fun reportPopupView(accountsCount: Int, hasUnreadMessages: Boolean) {
        analytics.accountsPopupView(accountsCount, hasUnreadMessages)
    }
}
