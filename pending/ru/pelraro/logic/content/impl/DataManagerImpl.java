package ru.pelraro.logic.content.impl;

import android.app.Application;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.pin.AccountManagerPinStorage;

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

    @Override
    public AccountManagerPinStorage getPinSettings() {
        return new AccountManagerPinStorage(getApplication());
    }

    /**
     * The profile's account is still in the account manager.
     */
    @Override
    public boolean isProfileValid(MailboxProfile profile) {
        return profile != null && BaseMailboxContext.isProfileValid(getApplication(), profile.getLogin());
    }

    @Override
    public boolean hasAccounts() {
        return !getProfiles().isEmpty();
    }
}
