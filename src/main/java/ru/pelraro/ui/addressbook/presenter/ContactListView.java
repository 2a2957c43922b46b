/*
 * Contract for the contact list screen: it shows a list, clears the selection or shows an empty
 * state. AddressBookView receives filter settings and list lifecycle events, and PermissionChecker
 * answers whether a given permission has been granted.
 */
package ru.pelraro.ui.addressbook.presenter;

import java.util.List;
import java.util.Set;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.addressbook.model.ContactItem;

public interface ContactListView {
    public interface AddressBookView {
        /**
         * Filters arrive as sets of words and domains, plus one flag for each contact source.
         */
        void applyFilters(
                Set<String> words,
                Set<String> domains,
                boolean containsEtp,
                boolean containsMailru,
                boolean containsMyContacts,
                boolean containsVk);

        void onContactsAdded(List<ContactItem> contactItems);

        void onContactsRemoved(List<ContactItem> selectedItems);

        void onSelectionCleared();

        void onPermissionGranted();

        void onRefreshStarted();

        void onLoadFinished();

        void onErrorShown();
    }

    public interface PermissionChecker {
        boolean isGranted(Permission contactsPermission);
    }

    void showContacts(List<ContactItem> contactItemList);

    void clearSelection();

    void showEmptyState();

    /**
     * The search of the portal's address book toolbar, as the list's own search menu does it.
     */
    default void onSearchClicked() {
        // Without an override, a search click only shows the empty state.
        showEmptyState();
    }
}
