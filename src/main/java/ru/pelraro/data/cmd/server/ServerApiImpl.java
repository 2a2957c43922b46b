package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.serverapi.ServerApi;

/**
 * The app's ServerApi service, bound to no account: the set-up first registers one built without
 * the application, then replaces it with one holding the application's context.
 */
public class ServerApiImpl extends ServerApi {

    public ServerApiImpl() {
        this(null);
    }

    public ServerApiImpl(Context context) {
        super(context, null, null);
    }
}
