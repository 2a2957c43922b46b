package ru.pelraro.auth;

import android.accounts.Account;

/**
 * Host of the account selection dialog: told which account was picked, or that none was.
 */
public interface ProgressView {
    void onAccountSelected(Account account);

    void onSelectionCancelled();
}
