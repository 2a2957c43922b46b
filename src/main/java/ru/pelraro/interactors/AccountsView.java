package ru.pelraro.interactors;

import java.util.List;

import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.ui.fragments.adapter.ProfileWrapper;

/**
 * The accounts of the app for the account pickers: each with its unread count, the current one,
 * and the profile events (another account chosen).
 */
public interface AccountsView {

    StateHolder<ProfileEvent> getEvents();

    StateHolder<AccountsState> getAccountsState();

    void reload();

    final class AccountsState {
        private final List<ProfileWrapper> accounts;
        private final String currentProfile;

        public AccountsState(List<ProfileWrapper> accounts, String currentProfile) {
            this.accounts = accounts;
            this.currentProfile = currentProfile;
        }

        public List<ProfileWrapper> getAccounts() {
            return accounts;
        }

        public String getCurrentProfile() {
            return currentProfile;
        }
    }

    abstract class ProfileEvent {
        /**
         * Another account was chosen.
         */
        public static final class SwitchProfile extends ProfileEvent {
        }
    }
}
