package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Intent;

import java.util.List;

/**
 * Presenter of the SDK sign-in screen: finds the accounts the calling app may use and signs one
 * in for it.
 */
public interface AuthPresenter2 {

    /**
     * Starts with the package name of the calling app.
     */
    void loadActiveAccounts(String incomingClientPackage);

    void onAccountSelected(Account account);

    void onDetach();

    interface AuthView2 {
        /**
         * A null account starts the web sign-in with no login hint.
         */
        void startWebAuth(Account account);

        void showAccountPicker(List<Account> accounts);

        void onAuthError();

        void finishWithResult(int resultCode, Intent data);

        void showProgress();

        void hideProgress();

        /**
         * The presenter's name for startWebAuth.
         */
        default void selectAccount(Account account) {
            startWebAuth(account);
        }

        /**
         * The presenter's name for showAccountPicker.
         */
        default void showAccounts(List<Account> accounts) {
            showAccountPicker(accounts);
        }

        /**
         * The presenter's name for onAuthError: no account may be used.
         */
        default void showAccountsError() {
            onAuthError();
        }
    }
}
