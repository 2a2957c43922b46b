/*
 * Posts the chosen letters' ids to api/v1/messages/unsubscribe; the request itself comes from
 * TornadoBaseMoveMessage, this class adding the path, log tag and its own Params type.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Unsubscribes the account from the mailing lists the letters came from.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "unsubscribe"})
@LogConfig(logTag = "UnsubscribeMessageCommand", logLevel = Level.D)
public class UnsubscribeMessageCommand extends TornadoBaseMoveMessage<UnsubscribeMessageCommand.Params> {

    public UnsubscribeMessageCommand(Context context, Params params) {
        super(context, params);
    }

    // Adds no fields; the mailbox context and message ids go to the parent as given.
    public static class Params extends TornadoBaseMoveMessage.Params {
        public Params(MailboxContext mailboxContext, String[] messageIds) {
            super(mailboxContext, messageIds);
        }
    }
}
