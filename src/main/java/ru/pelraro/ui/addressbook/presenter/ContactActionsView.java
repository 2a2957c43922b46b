package ru.pelraro.ui.addressbook.presenter;

import java.util.List;

import ru.pelraro.ui.addressbook.model.Action;
import ru.pelraro.ui.addressbook.model.AddressBookFilter;
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.addressbook.model.LastSeenInfo;

/**
 * The view side of the contact actions screen.
 */
public interface ContactActionsView {
    void onActionSelected(Action action);

    void showContactDetails(AddressBookFilter addressBookFilter);

    /**
     * The contact card as its presenter is handed it (Callbacks) and as it implements it (Listener).
     */
    public interface Listener extends Callbacks {
    }

    /**
     * Receives user events and loaded data from the actions screen.
     */
    public interface Callbacks {
        void onAdditionalInfoShown(List<AdditionalInfoItem> items);

        void onActionsShown(List<? extends Action> actions);

        void onCallNumber(String number);
        void onCallCancelled();
        void onCopyValue(String label, String value);
        /**
         * Some senders have a filter already: filterAlreadyExistSize is their number and
         * alreadyExistFroms lists them, one a line.
         */
        void onItemClicked(int filterAlreadyExistSize, String alreadyExistFroms);
        void onEmailClicked(String value);
        void onLinkClicked(String value);
        /**
         * isSync tells whether this result follows a sync.
         */
        void onInfoLoaded(boolean isSync, ContactInfo info, LastSeenInfo lastSeen);
        void onActionPerformed(Action action);
        void onClientsResolved(LastSeenInfo clients);
        void onFieldsChanged(List<? extends AddressBookFilter> filters);
        void onMoreRequested();
        void onContactChanged(ContactInfo info);
        void onDismissed();
    }
}
