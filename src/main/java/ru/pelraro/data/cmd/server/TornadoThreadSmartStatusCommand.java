package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The Tornado transport's thread status (threads on): the batch request for threads at its own path.
 */
@UrlPath(pathSegments = {"api", "v1", "threads", "status", "smart"})
@LogConfig(logTag = "TornadoThreadSmartStatusCommand", logLevel = Level.D)
public class TornadoThreadSmartStatusCommand extends BatchSmartStatusCommand<MailThread> {

    public TornadoThreadSmartStatusCommand(Context context, Params params) {
        super(context, params);
    }
}
