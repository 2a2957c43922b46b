package ru.pelraro.serverapi;

/**
 * Params of a request made for one account.
 */
public class AccountParams {

    private final String mLogin;

    public AccountParams(String login) {
        mLogin = login;
    }

    public String getLogin() {
        return mLogin;
    }
}
