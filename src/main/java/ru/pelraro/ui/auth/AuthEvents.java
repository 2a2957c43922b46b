package ru.pelraro.ui.auth;

/**
 * Receives the error code of a failed sign-in.
 */
public interface AuthEvents {

    void onAuthError(int code);
}
