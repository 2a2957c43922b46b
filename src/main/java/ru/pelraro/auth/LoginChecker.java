package ru.pelraro.auth;

import android.content.Context;

/**
 * Tells the sign-in screen whether a login is already signed in on this device.
 */
public interface LoginChecker {
    boolean isAccountLoggedIn(Context context, String login, String accountType);
}
