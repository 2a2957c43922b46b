package ru.pelraro.network;

/**
 * What an authorization failure tells: the login of the account the request was made for (null
 * when the request named none) and the server's qualifier of the failure.
 */
public class AuthInfo {

    private final String login;
    private final Object qualifier;

    public AuthInfo(String login, Object qualifier) {
        this.login = login;
        this.qualifier = qualifier;
    }

    /**
     * The data a status carries as its auth info: kept when it is one, else a qualifier with no
     * login.
     */
    static AuthInfo of(Object data) {
        return data instanceof AuthInfo ? (AuthInfo) data : new AuthInfo(null, data);
    }

    public String getLogin() {
        return login;
    }

    public Object getQualifier() {
        return qualifier;
    }
}
