/*
 * Presents the mailbox profile list and forwards profile picks to a listener. On construction it
 * subscribes to the interactor's events, reloading the view on a profile switch, and to its
 * accounts state, caching the current profile and account list and pushing them to the view.
 * restoreState replays that cache without a new load, and a click is forwarded only when it
 * changes the selected login.
 */
package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactors.AccountsView
import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.account.AccountPresenter as AccountSelectionContract
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

class AccountSelectionPresenter(
        private val view: AccountSelectionContract.AccountsListener,
        private val accountSelectionListener: MailboxProfileListener,
        interactorFactory: AppComponent,
) : AccountSelectionContract {

    private val profileInteractor: AccountsView = interactorFactory.getMailboxComponent()
    private var currentLogin: String? = null
    private var accountName: String? = null
    private var profiles: List<ProfileWrapper>? = null

    init {
        profileInteractor.events.subscribe { event ->
            if (event is AccountsView.ProfileEvent.SwitchProfile) {
                view.reload()
            }
        }
        profileInteractor.getAccountsState()
            .subscribe { accountsState ->
                currentLogin = accountsState.currentProfile
                // Both fields take currentProfile, and restoreState later reads accountName as the
                // login to restore.
                accountName = accountsState.currentProfile
                profiles = accountsState.accounts
                view.setProfiles(accountsState.accounts, accountsState.currentProfile)
            }
    }

    override fun reload() {
        profileInteractor.reload()
    }

    override fun restoreState() {
        val accountName = accountName
        val profiles = profiles
        // Without a cached state nothing is pushed, and clearing currentLogin lets the next click
        // on any profile pass through.
        if (accountName != null && profiles != null) {
            this.currentLogin = accountName
            view.setProfiles(profiles, accountName)
        } else {
            currentLogin = null
        }
    }

    override fun onProfileClicked(mailboxProfile: MailboxProfile) {
        if (currentLogin != mailboxProfile.login) {
            currentLogin = mailboxProfile.login
            accountSelectionListener.onProfileClicked(mailboxProfile)
        }
    }

}
