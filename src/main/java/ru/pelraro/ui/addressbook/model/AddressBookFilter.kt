package ru.pelraro.ui.addressbook.model

import com.my.mail.R

/**
 * A main-info row of the contact card: the contact's e-mail, a phone, or a plain description or
 * value line. Each carries the text it shows and the icon its row shows.
 */
sealed class AddressBookFilter(val text: String, val iconRes: Int) {

    class EmailItem(text: String) : AddressBookFilter(text, R.drawable.ic_contact_action_message)

    class PhoneItem(text: String) : AddressBookFilter(text, R.drawable.ic_contact_action_call)

    class DescriptionItem(text: String) : AddressBookFilter(text, R.drawable.ic_contact_action_more)

    class ValueItem(text: String) : AddressBookFilter(text, R.drawable.ic_contact_action_more)
}
