package ru.pelraro.ui.addressbook.contract

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.AddressBookFilter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenInfo

internal interface AddressBookViewModel {
    /**
     * This is distinct from AddressBookContract.LastSeenState, which carries a contact list.
     */
    data class LastSeenState(val lastSeenInfo: LastSeenInfo)
    data class SaveContactEvent(val contactInfo: ContactInfo)
    data class FilterWindowState(val login: String, val email: String)
    data class ShowFilterToast(val filterAlreadyExistSize: Int, val alreadyExistFroms: String)

    fun getLastSeenStateEvents(): StateHolder<LastSeenState>
    fun getAction(): StateHolder<Action>
    /**
     * Entries of the list may be null, so consumers must handle null elements.
     */
    fun getFilters(): StateHolder<List<AddressBookFilter?>>
    /**
     * The held value is nullable, so observers may receive no toast payload.
     */
    fun getFilterToast(): StateHolder<ShowFilterToast?>
    fun getAdditionalInfo(): StateHolder<List<AdditionalInfoItem>>
    fun getActions(): StateHolder<List<Action>>
    fun getFilterWindow(): StateHolder<FilterWindowState>
    fun getSaveContactEvent(): StateHolder<SaveContactEvent>
    fun setSearchEnabled(value: Boolean)
    fun clearFilter()
    fun hideKeyboard()
}
