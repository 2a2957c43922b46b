/*
 * Contract for the new-email popup: listener methods report the user's choice of creating a task,
 * call or event, mailing themselves, dismissing, or tapping a contact at a list position. The
 * nested callbacks let the presenter open the composer in a given WayToOpenNewEmail, show a hint,
 * contacts with their action set (optionally compact), actions alone or an empty state, and hide
 * progress.
 */
package ru.pelraro.ui.popup.email;

import java.util.List;
import java.util.Set;

import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.popup.PopupActionListener;
import ru.pelraro.ui.popup.PopupVisibility;

public interface NewEmailPopupView extends PopupActionListener {
    void onCreateTask();
    void onCreateCall();
    void onCreateEvent();
    void onEmailToMyself();
    void onDismiss();
    void onContactClicked(ContactModel contactModel, int position);


    interface NewEmailPopupViewCallbacks extends PopupVisibility {

        void openNewEmail(String nursePhone, WayToOpenNewEmail wayToOpen);

        void showHint();

        void showContacts(List<ContactModel> contact, Set<? extends NewEmailPopup.Actions> actions, boolean isCompact);

        void showActions(List<ContactModel> contact, Set<? extends NewEmailPopup.Actions> actions);

        void hideProgress();

        void showEmpty();
    }
}
