/*
 * Gives access to one AddressBookContract instance held by the implementer.
 */
package ru.pelraro.ui.addressbook.interactors

import ru.pelraro.ui.addressbook.contract.AddressBookContract

interface ComponentHolder {
    val component: AddressBookContract
}
