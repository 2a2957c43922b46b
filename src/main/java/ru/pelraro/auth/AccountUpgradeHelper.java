package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

/**
 * Brings the mailboxes signed in by an older version up to date after an upgrade: an account
 * that has no sign-in type stored gets the one its login signs in with.
 */
public class AccountUpgradeHelper {

    private final Context context;

    public AccountUpgradeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void upgrade() {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        for (Account account : accountManager.getAccountsByType(Authenticator.ValidAccountTypes.MAIL_RU.getValue())) {
            if (accountManager.getUserData(account, "type") == null) {
                accountManager.setUserData(account, "type",
                        Authenticator.getAccountType(account.name, null, null).toString());
            }
        }
    }
}
