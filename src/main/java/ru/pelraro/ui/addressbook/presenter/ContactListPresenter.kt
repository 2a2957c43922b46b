/*
 * Takes the AddressBookContract from the ComponentHolder and relays its load state, view state,
 * events and last-seen state to the AddressBookView. All four streams are subscribed in init
 * before hideLoading and showEmptyView are called on the contract. Public methods either pass
 * contacts through to the contract or report straight to the view, and clearSelection is the one
 * that first checks a permission.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.contract.AddressBookContract
import ru.pelraro.ui.addressbook.contract.AddressBookContract.ContactsEvent.Refresh
import ru.pelraro.ui.addressbook.contract.AddressBookContract.ContactsEvent.Retry
import ru.pelraro.ui.addressbook.contract.AddressBookContract.ContactsLoadState.CacheState as CacheLoadState
import ru.pelraro.ui.addressbook.contract.AddressBookContract.ContactsLoadState.NetworkState as NetworkLoadState
import ru.pelraro.ui.addressbook.interactors.ComponentHolder
import ru.pelraro.ui.addressbook.model.ContactItem
import ru.pelraro.ui.addressbook.presenter.ContactListView.AddressBookView
import ru.pelraro.ui.addressbook.presenter.ContactListView.PermissionChecker

open class ContactListPresenter(interactorFactory: ComponentHolder,
                                private val view: AddressBookView,
                                private val permissionChecker: PermissionChecker) : ContactListView {
    private val contract: AddressBookContract = interactorFactory.component

    init {
        contract.run {
            // Cache and network results both go to onContactsRemoved, but only an empty network
            // result also clears the selection; an empty cache result leaves it as is.
            getLoadState().observe {
                when (it) {
                    is CacheLoadState -> view.onContactsRemoved(it.contacts)
                    is NetworkLoadState -> {
                        view.onContactsRemoved(it.contacts)
                        if (it.contacts.isEmpty()) {
                            view.onSelectionCleared()
                        }
                    }
                }
            }
            getViewState().observe {
                view.applyFilters(
                        it.accounts,
                        it.callableDomains,
                        it.isEmailToMyselfSuggestionEnabled,
                        it.isShowEmailLineInAddressBook,
                        it.isWithLastSeenInfo,
                        it.isWithCallsPromoPlate)
            }
            // Refresh maps to onLoadFinished and Retry to onRefreshStarted; any other event type
            // falls through the `when` with no effect.
            getEvents().observe {
                when (it) {
                    is Refresh -> view.onLoadFinished()
                    is Retry -> view.onRefreshStarted()
                }
            }
            getLastSeenState().observe {
                view.onContactsAdded(it.contacts)
            }
            hideLoading()
            showEmptyView()
        }
    }

    override fun clearSelection() {
        // Runs only while READ_CONTACTS is not granted, and when it is granted this method does
        // nothing. The steps go in order: the view is notified, then an error is shown for the
        // contacts authority, then loading is started.
        if (!(permissionChecker.isGranted(Permission.READ_CONTACTS))) {
            view.onPermissionGranted()
            contract.showError(ContactsProvider.CONTACTS_AUTHORITY)
            contract.loadContacts()
        }
    }

    override fun showContacts(contacts: List<ContactItem>) {
        contract.showContacts(contacts)
    }

    /**
     * Goes straight to the view without touching the contract.
     */
    override fun showEmptyState() {
        view.onErrorShown()
    }
}
