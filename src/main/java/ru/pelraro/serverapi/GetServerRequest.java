package ru.pelraro.serverapi;

import android.content.Context;

/**
 * A server request sent with GET.
 */
public abstract class GetServerRequest<P, R> extends ServerCommandBase<P, R> {

    public GetServerRequest(Context context, P params) {
        super(context, params);
    }
}
