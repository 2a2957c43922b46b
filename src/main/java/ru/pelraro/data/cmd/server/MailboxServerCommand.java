package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The scheduler's periodic server sync of an account whose notifications are on: it tells the mail
 * server that the account's client still syncs, so the server keeps its session (and the pushes
 * it sends). The answer carries nothing the app keeps.
 */
@UrlPath(pathSegments = {"api", "v1", "sync"})
@LogConfig(logLevel = Level.D, logTag = "MailboxServerCommand")
public class MailboxServerCommand extends GetServerRequest<ServerCommandEmailParams, Void> {

    public MailboxServerCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(Response response) {
        return null;
    }
}
