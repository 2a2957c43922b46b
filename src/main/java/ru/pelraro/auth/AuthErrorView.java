package ru.pelraro.auth;

/**
 * Where a login screen shows its error text.
 */
public interface AuthErrorView {

    void showError(String message);

    void hideError();
}
