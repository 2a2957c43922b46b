/*
 * View model contract for contact actions. It exposes StateHolder streams for last-seen info,
 * actions, filters, filter toasts, additional info, the filter window and save-contact events.
 * Alongside these it has commands to mute, save the contact and add a filter.
 */
package ru.pelraro.ui.addressbook.contract

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.AddressBookFilter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenInfo

interface AddressBookViewModel {
    data class LastSeenStateEvent(val lastSeenInfo: LastSeenInfo)
    data class SaveContactEvent(val contactInfo: ContactInfo)
    /**
     * Login and email shown in the filter window.
     */
    data class FilterWindowState(val login: String, val email: String)
    /**
     * Holds how many filters already exist, with their senders as a single string.
     */
    data class ShowFilterToast(val filterAlreadyExistSize: Int, val alreadyExistFroms: String)

    val lastSeenStateEvents: StateHolder<LastSeenStateEvent>
    /**
     * Holds a single Action, while actions below holds a list.
     */
    val action: StateHolder<Action>
    val filters: StateHolder<List<AddressBookFilter>>
    val filterToast: StateHolder<ShowFilterToast>
    val additionalInfo: StateHolder<List<AdditionalInfoItem>>
    val actions: StateHolder<List<Action>>
    val filterWindow: StateHolder<FilterWindowState>
    val saveContactEvent: StateHolder<SaveContactEvent>
    fun setMuted(value: Boolean)
    fun saveContact()
    fun addFilter()
}
