/*
 * Contract for the address book screen. It has a contact load with a default offset of 0, display
 * callbacks for contacts, errors and the empty view, and getters for four StateHolder streams.
 * Those streams carry user events, view settings, loaded contacts and last-seen contacts.
 */
package ru.pelraro.ui.addressbook.contract

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.ui.addressbook.model.ContactItem

interface AddressBookContract {
    fun loadContacts(offset: Int = 0)
    fun showContacts(contacts: List<ContactItem>)
    fun hideLoading()
    fun showError(message: String)
    fun showEmptyView()

    fun getEvents(): StateHolder<ContactsEvent>
    fun getViewState(): StateHolder<ViewState>
    fun getLoadState(): StateHolder<ContactsLoadState>
    fun getLastSeenState(): StateHolder<LastSeenState>


    /**
     * Retry and Refresh are the only two events.
     */
    sealed class ContactsEvent {
        object Retry : ContactsEvent()
        object Refresh : ContactsEvent()
    }

    /**
     * Marks whether a contact list came from the cache or from the network.
     */
    sealed class ContactsLoadState {
        data class CacheState(val contacts: List<ContactItem>) : ContactsLoadState()
        data class NetworkState(val contacts: List<ContactItem>) : ContactsLoadState()
    }

    /**
     * Flags and account sets that shape how the list is shown.
     */
    data class ViewState(
        val accounts: Set<String>,
        val callableDomains: Set<String>,
        val isEmailToMyselfSuggestionEnabled: Boolean,
        val isShowEmailLineInAddressBook: Boolean,
        val isWithLastSeenInfo: Boolean,
        val isWithCallsPromoPlate: Boolean
    )

    data class LastSeenState(val contacts: List<ContactItem>)

}
