package ru.pelraro.serverapi;

/**
 * Params of an account request that also carries an email (or other per-request value).
 */
public class ServerCommandEmailParams extends AccountParams {

    private final String mEmail;

    public ServerCommandEmailParams(String login, String email) {
        super(login);
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
