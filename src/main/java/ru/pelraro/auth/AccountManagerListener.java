package ru.pelraro.auth;

import android.accounts.Account;
import android.os.Handler;

/**
 * Told when a watched user data key of an account changes. With a handler the call is posted to
 * it, without one it runs on the thread that changed the value.
 */
public abstract class AccountManagerListener {

    private final Handler handler;

    public AccountManagerListener(Handler handler) {
        this.handler = handler;
    }

    public abstract void onUserDataChanged(Account account, String key, String value);

    void notifyChanged(final Account account, final String key, final String value) {
        if (handler == null) {
            onUserDataChanged(account, key, value);
        } else {
            handler.post(() -> onUserDataChanged(account, key, value));
        }
    }
}
