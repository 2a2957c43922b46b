package ru.pelraro.auth;

import android.accounts.Account;

import java.util.List;

/**
 * Hears which accounts an app that asks to sign in with this app may use.
 */
public interface SuitableAccountsCallback {

    /**
     * The accounts found; internal when the asking app is one of this app's own.
     */
    void onSuitableAccounts(List<Account> accounts, boolean isInternal);

    /**
     * The asking app is not known: no account is offered.
     */
    void onAccountsFailed();

    /**
     * The search failed or was cancelled.
     */
    void onSdkCancel();
}
