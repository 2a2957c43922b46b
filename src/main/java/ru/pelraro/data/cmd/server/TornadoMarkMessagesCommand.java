/*
 * Marking reuses the id list of the move base's params, so the ids go as the same JSON array, and
 * adds the mark operation. The request is a POST that returns no data.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Marks the letters on the server: their ids go as "ids", the mark as "operation" (its name in
 * lower case, "flag_set"). The answer carries only its status.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "mark"})
@LogConfig(logTag = "TornadoMarkMessagesCommand", logLevel = Level.D)
public class TornadoMarkMessagesCommand extends PostServerRequest<TornadoMarkMessagesCommand.Params, Void> {

    public TornadoMarkMessagesCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends TornadoBaseMoveMessage.Params {
        @Param(method = HttpMethod.POST, name = "operation", useGetter = true, getterName = "getOperationValue")
        private final MarkOperation mOperation;

        public Params(MailboxContext mailboxContext, MarkOperation operation, String[] messageIds) {
            super(mailboxContext, messageIds);
            mOperation = operation;
        }

        /**
         * The operation is sent as whatever getNameForLogger returns, so changing that logging
         * name changes what the server receives. A null operation throws NullPointerException
         * here.
         */
        String getOperationValue() {
            return mOperation.getNameForLogger();
        }
    }
}
