package ru.pelraro.serverapi;

/**
 * The params every server request carries: the account's login and its session, if any.
 */
public class ServerRequestParams {

    private final String mLogin;
    private final ServerSession mServerSession;

    public ServerRequestParams(String login, ServerSession serverSession) {
        mLogin = login;
        mServerSession = serverSession;
    }

    public String getLogin() {
        return mLogin;
    }

    public ServerSession getServerSession() {
        return mServerSession;
    }
}
