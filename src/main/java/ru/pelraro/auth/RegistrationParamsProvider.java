package ru.pelraro.auth;

/**
 * The sign-in screen's texts for the login screens it hosts.
 */
public interface RegistrationParamsProvider {

    /**
     * The text shown for a login this screen does not sign in.
     */
    int getInvalidLoginTextId();
}
