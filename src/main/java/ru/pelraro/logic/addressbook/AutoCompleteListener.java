package ru.pelraro.logic.addressbook;

import android.widget.Filterable;
import android.widget.ListAdapter;

import java.util.Set;

/**
 * The completions of a recipient field: the address book's contacts that match what is typed,
 * and the addresses added to the field's suggestions while writing.
 */
public interface AutoCompleteListener extends ListAdapter, Filterable {

    /**
     * The address is offered in later suggestions of this field.
     */
    void addEmail(String email);

    void removeEmail(String email);

    /**
     * The addresses added with addEmail, in their order.
     */
    Set<String> getEmails();

    default void addAddress(String address) {
        addEmail(address);
    }

    default Set<String> getAddedAddresses() {
        return getEmails();
    }
}
