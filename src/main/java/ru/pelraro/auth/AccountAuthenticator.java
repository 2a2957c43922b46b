/*
 * Answers the system account framework for this app's account type: each request that needs the
 * user gets back an intent to the app's sign-in screen, built by one shared helper. Only a token
 * request for an account that already has a stored token answers at once.
 */
package ru.pelraro.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The system account type of the app's mailboxes: adding an account or renewing its credentials
 * opens the app's sign-in screen, which answers the response once the sign-in is done. Tokens are
 * those the sign-in stored with the account; there is none to make here.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the result that tells the framework to start the sign-in screen; the options are
     * copied in first, so the response and login extras written after them replace any option of
     * the same name.
     */
    private Bundle loginIntentResult(AccountAuthenticatorResponse response, Bundle options, String login) {
        Intent intent = Authenticator.getLoginActivityIntent(context.getPackageName());
        if (options != null) {
            intent.putExtras(options);
        }
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        // A non-null login marks the screen as renewing an existing account, with that login
        // filled in; adding an account passes null.
        if (login != null) {
            intent.putExtra("add_account_login", login);
            intent.putExtra("is_login_existing_account", true);
        }
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntentResult(response, options, null);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return loginIntentResult(response, options, account.name);
    }

    /**
     * The token the sign-in stored for the account; without one, the account signs in again.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // Only reads the token already stored with the account; a null token gets the same sign-in
        // intent as renewing credentials.
        String token = AccountManager.get(context).peekAuthToken(account, authTokenType);
        if (token == null) {
            return loginIntentResult(response, options, account.name);
        }
        // With a stored token the answer is immediate: account name, type and token in one bundle.
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type string serves as its own label.
        return authTokenType;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // Reports every asked-for feature as missing, whatever the features are.
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
