package ru.pelraro.ui.addressbook.model

import ru.pelraro.data.contact.Contact

/**
 * One address book row: the contact and what is known about when it was last seen.
 */
data class ContactItem(val contact: Contact, val lastSeenInfo: LastSeenInfo)
