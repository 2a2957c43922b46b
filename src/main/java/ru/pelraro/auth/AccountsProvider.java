/*
 * Lists the accounts of the mail account type from the account store that Authenticator supplies.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The mail accounts signed in on the device.
 */
public class AccountsProvider {

    private final Context context;

    public AccountsProvider(Context context) {
        this.context = context;
    }

    /**
     * Fixed-size list over the returned array: adding or removing throws.
     */
    public List<Account> getAccounts() {
        return Arrays.asList(Authenticator.getAccountManager(context)
                .getAccountsByType(Authenticator.ValidAccountTypes.MAIL_RU.getValue()));
    }
}
