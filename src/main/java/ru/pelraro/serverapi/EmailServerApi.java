package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * A group of one account's server requests (and what follows them) over the account's session;
 * subclasses add the commands.
 */
public abstract class EmailServerApi extends CommandGroup<Object> {

    protected final Context mContext;
    private final String mLogin;
    private final ServerSession mServerSession;

    /**
     * commandClass is the server command the group is built around.
     */
    public EmailServerApi(Context context, Class<?> commandClass, String login, ServerSession serverSession) {
        mContext = context.getApplicationContext();
        mLogin = login;
        mServerSession = serverSession;
    }

    public Context getContext() {
        return mContext;
    }

    public String getLogin() {
        return mLogin;
    }

    public ServerSession getServerSession() {
        return mServerSession;
    }
}
