package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.network.NetworkParams;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Marks the source message of a forward as forwarded on the server; the request is SetReplyFlag's
 * under its own path.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "flags", "forwarded"})
@LogConfig(logLevel = Level.D, logTag = "SetForwardFlag")
public class SetForwardFlag extends SetReplyFlag {

    public SetForwardFlag(Context context, NetworkParams<String> params) {
        super(context, params);
    }
}
