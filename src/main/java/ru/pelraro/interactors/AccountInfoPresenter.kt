/*
 * Publishes the current account's login and first and last names as observable state. The names
 * are read from the account manager for the login found in the mailbox context. The state is
 * refreshed on demand by loadCurrentAccount, and between onStart and onStop also whenever the
 * content manager reports a mailbox context change.
 */
package ru.pelraro.interactors

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.arch.presenter.BasePresenter

class AccountInfoPresenter(
    private val dataManager: MailContentManager,
    private val accountManager: AccountManagerWrapper
) : BasePresenter(), AccountInfoProvider {

    private val mailboxListener = object : MailContentManager.ChangeListener {
        override fun onMailboxContextChanged(mailboxContext: MailboxContext) =
            publishAccountInfo(mailboxContext)
    }

    private val accountInfoState = createState<AccountInfoProvider.AccountInfo>()

    private fun publishAccountInfo(mailboxContext: MailboxContext) {
        // If the profile or its login is null, nothing is published and any earlier value stays in
        // place.
        mailboxContext.profile?.login?.let { login ->
            val account = Account(login, "com.my.mail")
            // Either name may come back null, which the nullable AccountInfo fields allow.
            val firstName = accountManager.getUserData(account, "account_key_first_name")
            val lastName = accountManager.getUserData(account, "account_key_last_name")
            accountInfo.setValue(AccountInfoProvider.AccountInfo(login, firstName, lastName))
        }
    }

    override val accountInfo: StateHolder<AccountInfoProvider.AccountInfo>
        get() = accountInfoState

    /**
     * The same listener instance is added here and removed in onStop, so the two calls must stay
     * paired to avoid duplicate or leaked registrations.
     */
    override fun onStart() = dataManager.addChangeListener(mailboxListener)

    override fun onStop() = dataManager.removeChangeListener(mailboxListener)

    override fun loadCurrentAccount() =
        publishAccountInfo(dataManager.mailboxContext)
}
