package ru.pelraro.ui.addressbook.contract

import android.content.ContentResolver
import android.os.Bundle
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.errors.interceptor.CommandFuture
import ru.pelraro.executor.TaskExecutor
import ru.pelraro.interactors.FeatureFlags
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.addressbook.contract.AddressBookContract.ContactsEvent
import ru.pelraro.ui.addressbook.contract.AddressBookContract.ContactsLoadState
import ru.pelraro.ui.addressbook.contract.AddressBookContract.LastSeenState
import ru.pelraro.ui.addressbook.contract.AddressBookContract.ViewState
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter
import ru.pelraro.ui.addressbook.model.ContactItem
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo

/**
 * The address book's interactor, under the contract's names as its presenter uses them:
 * hideLoading publishes the list's settings (the accounts, the callable domains, the e-mail to
 * myself row, the e-mail line, last-seen info and the calls promo); showEmptyView shows the stored
 * contacts unless the server's have been shown meanwhile; loadContacts loads them from the server (a
 * Refresh event before, a Retry event after);
 * showError asks the system to sync the contacts of the given authority; showContacts loads the
 * last-seen info of the contacts on screen and publishes them with it.
 */
open class ContactsInteractor(
        private val dataManager: MailContentManager,
        private val lastSeenManager: ContactPresenter,
        private val executor: TaskExecutor,
        private val configuration: Configuration,
        private val featureSupportProvider: FeatureFlags
) : BasePresenter(), AddressBookContract {

    private val events = createEvent<ContactsEvent>()
    private val viewState = createState<ViewState>()
    private val loadState = createState<ContactsLoadState>()
    private val lastSeenState = createState<LastSeenState>()

    @Volatile
    private var shownContacts: List<ContactItem> = emptyList()

    private val lastSeenListener = object : ContactPresenter.LastSeenListener {
        override fun onLastSeenLoaded(last: UsersLastSeenInfo) {
            executor.execute { _, _ -> publishLastSeen(last) }
        }
    }

    init {
        lastSeenManager.addListener(lastSeenListener)
    }

    override fun onDestroy() {
        lastSeenManager.removeListener(lastSeenListener)
    }

    override fun getEvents(): StateHolder<ContactsEvent> = events

    override fun getViewState(): StateHolder<ViewState> = viewState

    override fun getLoadState(): StateHolder<ContactsLoadState> = loadState

    override fun getLastSeenState(): StateHolder<LastSeenState> = lastSeenState

    /**
     * The contacts of the page from the given position, as the list shows them.
     */
    open fun getContactsWithPhones(position: Int): CommandFuture<List<Contact>> {
        return dataManager.loadContacts(position)
    }

    open suspend fun getActualContactViewStates(): List<ContactItem> {
        return getContactsWithPhones(0).future.getOrThrow().map { ContactItem(it, NO_LAST_SEEN) }
    }

    override fun hideLoading() {
        viewState.setValue(ViewState(
                accounts = dataManager.profiles.map { it.login }.toSet(),
                callableDomains = if (featureSupportProvider.isFlag5Enabled) configuration.callsConfig.p2pOutgoingDomains else emptySet(),
                isEmailToMyselfSuggestionEnabled = configuration.assistantConfig.isEmailToMyselfEnabled,
                isShowEmailLineInAddressBook = configuration.autocompleteConfig.isShowingEmailInAddressBook,
                isWithLastSeenInfo = configuration.usersLastSeenConfig.isFeatureEnabled,
                isWithCallsPromoPlate = configuration.isCallsPromoInContactsEnabled))
    }

    override fun showEmptyView() {
        executor.execute { _, _ ->
            val stored = dataManager.contactsList.future.getOrThrow().map { ContactItem(it, NO_LAST_SEEN) }
            // Both loads run at once: stored contacts read before the server's answer was shown
            // are older than it and must not replace it.
            synchronized(loadState) {
                if (loadState.value !is ContactsLoadState.NetworkState) {
                    shownContacts = stored
                    loadState.setValue(ContactsLoadState.CacheState(stored))
                }
            }
        }
    }

    override fun loadContacts(offset: Int) {
        events.setValue(ContactsEvent.Refresh)
        executor.execute { _, _ ->
            try {
                val loaded = getActualContactViewStates()
                synchronized(loadState) {
                    shownContacts = loaded
                    loadState.setValue(ContactsLoadState.NetworkState(loaded))
                }
            } finally {
                events.setValue(ContactsEvent.Retry)
            }
        }
    }

    override fun showError(message: String) {
        ContentResolver.requestSync(null, message, Bundle().apply {
            putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        })
    }

    override fun showContacts(contacts: List<ContactItem>) {
        val emails = contacts.mapNotNull { it.contact.email }
        if (emails.isEmpty()) {
            return
        }
        executor.execute { errorHandler, errorResolver ->
            val info = lastSeenManager.loadLastSeen(emails)
            publishLastSeen(info)
            if (info.requiredEmails.isNotEmpty()) {
                lastSeenManager.syncContacts(info.requiredEmails, errorHandler, errorResolver)
            }
        }
    }

    private suspend fun publishLastSeen(info: UsersLastSeenInfo) {
        val clients: Map<String, LastSeenInfo> = lastSeenManager.resolveClients(info.loadedInfo)
        if (clients.isEmpty()) {
            return
        }
        lastSeenState.setValue(LastSeenState(shownContacts.map { item ->
            clients[item.contact.email]?.let { ContactItem(item.contact, it) } ?: item
        }))
    }

    companion object {
        private val NO_LAST_SEEN = LastSeenInfo(0, null, null)
    }
}
