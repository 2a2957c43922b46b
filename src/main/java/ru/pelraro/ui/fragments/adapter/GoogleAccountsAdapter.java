/*
 * Reads the names of the device's Google-type accounts from the account manager; the linked set
 * keeps each name once, in the order the manager returns them.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The Google accounts on the device, by name.
 */
public class GoogleAccountsAdapter {
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static Set<String> getGoogleAccounts(Context context) {
        Set<String> names = new LinkedHashSet<>();
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            names.add(account.name);
        }
        return names;
    }
}
