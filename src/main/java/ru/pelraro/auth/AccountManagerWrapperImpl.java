/*
 * Forwards each account call unchanged to the platform AccountManager of the given context and
 * adds per-key listeners, which setUserData notifies after writing a value that differs from the
 * stored one. The listener map is shared by setUserData and addUserDataListener and guarded by
 * locking on the map itself. A value changed by any route other than this wrapper's setUserData is
 * not reported.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes every call to the system {@link AccountManager} and tells the listeners of a key when
 * {@link #setUserData} changes its value.
 */
public class AccountManagerWrapperImpl implements AccountManagerWrapper {

    private final AccountManager accountManager;
    /**
     * Listeners per user data key, in registration order; each list is created on the first
     * registration for its key.
     */
    private final Map<String, List<AccountManagerListener>> listeners = new HashMap<>();

    public AccountManagerWrapperImpl(Context context) {
        this.accountManager = AccountManager.get(context);
    }

    @Override
    public Account[] getAccountsByType(String type) {
        return accountManager.getAccountsByType(type);
    }

    @Override
    public String getUserData(Account account, String key) {
        return accountManager.getUserData(account, key);
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        // The old value is read before the write so the change test sees what was stored: old "on"
        // and new "on" writes but tells no one, old null and new "on" notifies.
        String old = accountManager.getUserData(account, key);
        accountManager.setUserData(account, key, value);
        // TextUtils.equals treats two nulls as equal, so clearing an already empty key reports
        // nothing.
        if (TextUtils.equals(old, value)) {
            return;
        }
        List<AccountManagerListener> keyListeners;
        synchronized (listeners) {
            List<AccountManagerListener> registered = listeners.get(key);
            if (registered == null) {
                return;
            }
            // The listeners are copied under the lock and called after it is released, so a
            // listener, or another thread, may register listeners without the list changing during
            // the loop.
            keyListeners = new ArrayList<>(registered);
        }
        for (AccountManagerListener listener : keyListeners) {
            // Each listener runs on its own handler, or on this thread when it has none.
            listener.notifyChanged(account, key, value);
        }
    }

    @Override
    public String getPassword(Account account) {
        return accountManager.getPassword(account);
    }

    @Override
    public String peekAuthToken(Account account, String authTokenType) {
        return accountManager.peekAuthToken(account, authTokenType);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.getAuthToken(account, authTokenType, options, activity, callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity,
                callback, handler);
    }

    @Override
    public AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.updateCredentials(account, authTokenType, options, activity, callback, handler);
    }

    /**
     * This three-argument removeAccount is deprecated by the platform, hence the suppressed
     * warning.
     */
    @Override
    @SuppressWarnings("deprecation")
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback,
            Handler handler) {
        return accountManager.removeAccount(account, callback, handler);
    }

    @Override
    public void addUserDataListener(String key, AccountManagerListener listener) {
        synchronized (listeners) {
            List<AccountManagerListener> keyListeners = listeners.get(key);
            if (keyListeners == null) {
                keyListeners = new ArrayList<>();
                listeners.put(key, keyListeners);
            }
            // A listener added twice for one key is told twice per change.
            keyListeners.add(listener);
        }
    }
}
