package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Moves the letters without a folder named: the server puts them back into the folder they were
 * taken from (as when a deletion is undone).
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "restore"})
@LogConfig(logTag = "TornadoMoveMessagesCommand", logLevel = Level.D)
public class TornadoMoveMessagesCommand extends TornadoBaseMoveMessage<TornadoBaseMoveMessage.Params> {

    public TornadoMoveMessagesCommand(Context context, Params params) {
        super(context, params);
    }
}
