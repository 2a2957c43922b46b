package ru.pelraro.logic.content.impl;

import android.app.Application;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * The application's data manager, made once by the data manager set-up with the login that was
 * current when the app last ran.
 */
public class DataManagerImpl extends CommonDataManager {

    public DataManagerImpl(Application application, String initProfile) {
        super(application, initProfile);
    }

    /**
     * Another account to go on with when the current one is left, or null when there is none.
     */
    public MailboxProfile getNextProfile() {
        MailboxProfile current = getCurrentProfile() != null ? getCurrentProfile().getProfile() : null;
        for (MailboxProfile profile : getProfiles()) {
            if (current == null || !profile.getLogin().equals(current.getLogin())) {
                return profile;
            }
        }
        return null;
    }
}
