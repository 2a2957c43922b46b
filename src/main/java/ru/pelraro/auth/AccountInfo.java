/*
 * Holds an account's name and type as public final fields. The string constructor rejects an empty
 * or null type, while the name is checked only when validateName is called.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.text.TextUtils;

import ru.pelraro.util.log.Log;

public class AccountInfo {
    public final String name;
    public final String type;

    static {
        Log.getLog(AccountInfo.class);
    }

    public AccountInfo(String name, String type) {
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("the type must not be empty: " + type);
        }
        this.name = name;
        this.type = type;
    }

    /**
     * Takes both fields from an Android Account without the empty-type check.
     */
    public AccountInfo(Account acc) {
        this.name = acc.name;
        this.type = acc.type;
    }

    public void validateName() {
        if (TextUtils.isEmpty(this.name)) {
            throw new IllegalArgumentException("the name must not be empty: " + this.name);
        }
    }
}
