package ru.pelraro.auth;

/**
 * Service of the AuthServiceKey scope that the login screens report to.
 */
public interface AccountService {
    void loginView(String from);

    void accountManagerDialogOpened(String accountsJson);
}
