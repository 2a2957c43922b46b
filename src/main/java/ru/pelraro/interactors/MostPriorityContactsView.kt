package ru.pelraro.interactors

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.ui.popup.email.ContactModel

/**
 * The account's contacts of highest priority, at most the set limit of them (0: none asked for).
 */
interface MostPriorityContactsView {

    data class MostPriorityContactsState(val account: String?, val contacts: List<ContactModel>)

    val contactsState: StateHolder<MostPriorityContactsState>

    fun setLimit(limit: Int)
}
