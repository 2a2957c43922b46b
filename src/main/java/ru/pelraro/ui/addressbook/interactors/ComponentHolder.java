package ru.pelraro.ui.addressbook.interactors;

import ru.pelraro.ui.addressbook.contract.AddressBookContract;

public interface ComponentHolder {
    /**
     * Gives callers access to the address book contract.
     */
    public AddressBookContract getComponent();
}
