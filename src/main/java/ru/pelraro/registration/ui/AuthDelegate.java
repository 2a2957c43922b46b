package ru.pelraro.registration.ui;

import android.app.Activity;

/**
 * What the sign-in screen hands a finished sign-in to: the account type its accounts are stored
 * under, and the switch to an account already signed in.
 */
public interface AuthDelegate {
    String getAccountType();

    void switchToAccount(String login, Activity activity);
}
