package ru.pelraro.ui.addressbook.model

/**
 * A main-info row of the contact card: the contact's e-mail, a phone, or a plain description or
 * value line. Each carries the text it shows.
 */
sealed class AddressBookFilter(val text: String) {

    class EmailItem(text: String) : AddressBookFilter(text)

    class PhoneItem(text: String) : AddressBookFilter(text)

    class DescriptionItem(text: String) : AddressBookFilter(text)

    class ValueItem(text: String) : AddressBookFilter(text)
}
