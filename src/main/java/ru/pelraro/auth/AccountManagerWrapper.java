package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The app's access to the system account store: the calls of {@link android.accounts.AccountManager}
 * that the app makes, plus listeners told when an account's user data changes through it.
 */
public interface AccountManagerWrapper {

    Account[] getAccountsByType(String type);

    String getUserData(Account account, String key);

    /**
     * Listeners registered for the key are told when the stored value changes.
     */
    void setUserData(Account account, String key, String value);

    String getPassword(Account account);

    String peekAuthToken(Account account, String authTokenType);

    AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);

    AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback,
            Handler handler);

    void addUserDataListener(String key, AccountManagerListener listener);
}
