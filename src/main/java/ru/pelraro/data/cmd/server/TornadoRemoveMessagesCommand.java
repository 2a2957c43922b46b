package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Deletes the letters: the server moves them to the trash, or removes them for good when they are
 * already there.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "remove"})
@LogConfig(logTag = "TornadoRemoveMessagesCommand", logLevel = Level.D)
public class TornadoRemoveMessagesCommand extends TornadoBaseMoveMessage<TornadoBaseMoveMessage.Params> {

    public TornadoRemoveMessagesCommand(Context context, Params params) {
        super(context, params);
    }
}
