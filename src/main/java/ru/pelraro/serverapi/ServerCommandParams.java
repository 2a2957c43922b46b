package ru.pelraro.serverapi;

/**
 * Params of an account request built from the account's login and its auth params.
 */
public class ServerCommandParams extends ServerCommandEmailParams {

    public ServerCommandParams(String login, String accountParams) {
        super(login, accountParams);
    }
}
