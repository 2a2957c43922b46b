package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NetworkParams;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Marks the source message of a forward as forwarded on the server: the message id (the params'
 * data) goes as "id", the account as "email".
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "flags", "forwarded"})
@LogConfig(logLevel = Level.D, logTag = "SetForwardFlag")
public class SetForwardFlag extends PostServerRequest<NetworkParams<String>, Void> {

    public SetForwardFlag(Context context, NetworkParams<String> params) {
        super(context, params);
    }

    @Override
    protected void addAuthParams(Uri.Builder builder) {
        builder.appendQueryParameter("email", getParams().getAccount());
    }

    @Override
    protected void onPrepareUri(Uri.Builder builder) throws NetworkCommandWithSession.BadSessionException {
        super.onPrepareUri(builder);
        builder.appendQueryParameter("id", getParams().getData());
    }

    @Override
    protected Void onPostExecuteRequest(Response response) {
        return null;
    }
}
