package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * A group of one account's server requests (and what follows them) for one of its emails;
 * subclasses add the commands.
 */
public abstract class EmailServerApi extends CommandGroup<Object> {

    protected final Context mContext;
    private final String mLogin;
    private final String mEmail;

    /**
     * commandClass is the server command the group is built around.
     */
    public EmailServerApi(Context context, Class<?> commandClass, String login, String email) {
        mContext = context.getApplicationContext();
        mLogin = login;
        mEmail = email;
    }

    public Context getContext() {
        return mContext;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getEmail() {
        return mEmail;
    }
}
