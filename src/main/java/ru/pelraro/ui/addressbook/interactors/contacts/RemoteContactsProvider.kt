/*
 * Supplies the app component's secondary address book selector as this holder's contract.
 */
package ru.pelraro.ui.addressbook.interactors.contacts

import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.addressbook.contract.AddressBookContract
import ru.pelraro.ui.addressbook.interactors.ComponentHolder

class RemoteContactsProvider(private val interactorFactory: AppComponent) : ComponentHolder {
    /**
     * As a getter, it is fetched from the component on every access and never stored.
     */
    override val component: AddressBookContract
        get() = interactorFactory.secondaryAddressBookSelector
}
