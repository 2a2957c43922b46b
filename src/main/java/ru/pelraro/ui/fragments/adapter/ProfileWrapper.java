package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * A mailbox profile as the account lists show it, with its unread count. The empty wrapper holds
 * no profile and stands for the add-account item.
 */
public class ProfileWrapper {

    private final MailboxProfile profile;
    private final int unreadCounter;
    private final String fullName;

    public ProfileWrapper(MailboxProfile profile, int unreadCounter) {
        this(profile, unreadCounter, "");
    }

    public ProfileWrapper(MailboxProfile profile, int unreadCounter, String fullName) {
        this.profile = profile;
        this.unreadCounter = unreadCounter;
        this.fullName = fullName;
    }

    public static ProfileWrapper empty() {
        return new ProfileWrapper(null, 0);
    }

    public MailboxProfile getProfile() {
        return profile;
    }

    public String getLogin() {
        return profile != null ? profile.getLogin() : null;
    }

    /**
     * The account's name as the lists show it (empty when none is given).
     */
    public String getFullName() {
        return fullName;
    }

    public int getUnreadCounter() {
        return unreadCounter;
    }

    public boolean isEmptyProfile() {
        return profile == null;
    }
}
