package ru.pelraro.ui.addressbook.interactors

import ru.pelraro.interactors.AppComponent
import ru.pelraro.ui.addressbook.contract.AddressBookContract

/**
 * Reads through to the factory on every access instead of caching the secondary selector.
 */
class SecondInteractorProvider(private val interactorFactory: AppComponent) : ComponentHolder {
    override val component: AddressBookContract
        get() = interactorFactory.secondaryAddressBookSelector
}
