package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginChecker;

/**
 * A login is signed in when the account store holds an account of the type with that name
 * (letter case aside).
 */
public class DefaultLoginChecker implements LoginChecker {

    @Override
    public boolean isAccountLoggedIn(Context context, String login, String accountType) {
        if (login == null || accountType == null) {
            return false;
        }
        for (Account account : Authenticator.getAccountManagerWrapper(context).getAccountsByType(accountType)) {
            if (account.name.equalsIgnoreCase(login)) {
                return true;
            }
        }
        return false;
    }
}
