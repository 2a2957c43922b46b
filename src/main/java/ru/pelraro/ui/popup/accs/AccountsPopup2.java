/*
 * Contract between an accounts popup and its host: the popup reports the MailboxProfile the user
 * picked and popup actions, and the host-side callbacks receive the wrapped profile list, the
 * current profile login and whether adding an account is allowed, on both update and switch.
 */
package ru.pelraro.ui.popup.accs;

import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.adapter.ProfileWrapper;
import ru.pelraro.ui.popup.PopupActionListener;
import ru.pelraro.ui.popup.PopupVisibility;

public interface AccountsPopup2 extends PopupActionListener {
    void onProfileSelected(MailboxProfile profile);

    interface AccountsPopupCallbacks extends PopupVisibility {
        void onProfilesUpdated(List<? extends ProfileWrapper> profiles, String currentProfileLogin, boolean isAddAccountAllowed);
        void onProfilesSwitched(List<? extends ProfileWrapper> profiles, String currentProfileLogin, boolean isAddAccountAllowed);
    }

}
