package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Base of the Tornado commands that put letters into a given folder: the folder's id goes along as
 * "folder".
 */
public abstract class TornadoMoveMessage extends TornadoBaseMoveMessage<TornadoMoveMessage.Params> {

    public TornadoMoveMessage(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends TornadoBaseMoveMessage.Params {
        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;

        public Params(MailboxContext mailboxContext, long folderId, String[] messageIds) {
            super(mailboxContext, messageIds);
            mFolderId = folderId;
        }

        public long getFolderId() {
            return mFolderId;
        }
    }
}
