package ru.pelraro.network;

import android.content.Context;

/**
 * A network command that runs in the account's session; a request prepared without a valid
 * session throws BadSessionException and ends as BAD_SESSION.
 */
public abstract class NetworkCommandWithSession<P, R> extends NetworkCommand<P, R> {

    public static class BadSessionException extends Exception {
        public BadSessionException(String message) {
            super(message);
        }
    }

    public NetworkCommandWithSession(Context context, P params) {
        super(context, params);
    }
}
