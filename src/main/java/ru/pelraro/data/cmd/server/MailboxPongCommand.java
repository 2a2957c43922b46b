package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The transport's pong: tells the mail server that the account's client left the foreground, so
 * the server may stop keeping its sync session. The answer carries nothing the app needs.
 */
@UrlPath(pathSegments = {"api", "v1", "pong"})
@LogConfig(logLevel = Level.D, logTag = "MailboxPongCommand")
public class MailboxPongCommand extends GetServerRequest<ServerCommandEmailParams, Void> {

    public MailboxPongCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(Response response) {
        return null;
    }
}
