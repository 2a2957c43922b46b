package ru.pelraro.interactors

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * Publishes the app's accounts with their unread counts and names, read with access; again on
 * reload and when an account is chosen or removed, which is also told as a profile event.
 */
class AccountsPresenter(
    private val dataManager: MailContentManager,
    private val accessor: InteractorAccessor
) : BasePresenter(), AccountsView {

    private val events: StateHolder<AccountsView.ProfileEvent> = createEvent()

    private val accountsState: StateHolder<AccountsView.AccountsState> = createState()

    override fun getEvents() = events

    override fun getAccountsState() = accountsState

    private val profileListener = object : MailContentManager.ProfileEventListener {
        override fun onProfileSelected(profile: MailboxProfile) {
            events.setValue(AccountsView.ProfileEvent.SwitchProfile())
            reload()
        }

        override fun onProfileRemoved(profile: MailboxProfile) = reload()
    }

    init {
        dataManager.addProfileEventListener(profileListener)
        reload()
    }

    override fun reload() {
        accessor.execute {
            val accounts = dataManager.profiles.map { ProfileWrapper(it, dataManager.getUnreadCount(it.login), dataManager.formatAddress(it.login)) }
            accountsState.setValue(AccountsView.AccountsState(accounts, dataManager.activeLogin))
        }
    }

    override fun onDestroy() = dataManager.removeProfileEventListener(profileListener)
}
