/*
 * Posts the letters to api/v1/messages/move under the log tag it names; everything else, params
 * and request alike, comes unchanged from TornadoMoveMessage, whose constructor gets the same
 * arguments.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Moves the letters into the folder the user picked.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "move"})
@LogConfig(logTag = "TornadoMoveToFolderCommand", logLevel = Level.D)
public class TornadoMoveToFolderCommand extends TornadoMoveMessage {

    public TornadoMoveToFolderCommand(Context context, Params params) {
        super(context, params);
    }
}
