package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

/**
 * Tells whether a login already has an account of this app on the device.
 */
public class ExistingAccountChecker {

    private final AccountsProvider accounts;

    public ExistingAccountChecker(Context context) {
        accounts = new AccountsProvider(context);
    }

    /**
     * False for a null login; logins compare without case.
     */
    public boolean isExistingAccount(String login) {
        if (login == null) {
            return false;
        }
        for (Account account : accounts.getAccounts()) {
            if (login.equalsIgnoreCase(account.name)) {
                return true;
            }
        }
        return false;
    }
}
