package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Locale;

import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Marks every letter of a folder on the server: the folder, the operation (its name in lower case,
 * "unset_unread") and the time the mark was made (letters that came later keep their state) are
 * posted as "folder", "operation" and "mark_time". The answer carries only its status.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "mark"})
@LogConfig(logTag = "MarkAllMessageCommand", logLevel = Level.D)
public class MarkAllMessageCommand extends PostServerRequest<MarkAllMessageCommand.Params, Void> {

    public MarkAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;
        @Param(method = HttpMethod.POST, name = "mark_time")
        private final long mMarkTime;
        @Param(method = HttpMethod.POST, name = "operation", useGetter = true, getterName = "getOperationValue")
        private final MarkSyncOperation mOperation;

        private Params(MailboxContext mailboxContext, long folderId, long markTime, MarkSyncOperation operation) {
            super(ContentHelper.getLogin(mailboxContext));
            mFolderId = folderId;
            mMarkTime = markTime;
            mOperation = operation;
        }

        /**
         * The params of a folder mark made at markTime, as a pending sync action or a dialog holds
         * it.
         */
        public static Params markSyncOperation(MailboxContext mailboxContext, long folderId, long markTime,
                                               MarkSyncOperation operation) {
            return new Params(mailboxContext, folderId, markTime, operation);
        }

        String getOperationValue() {
            return mOperation.name().toLowerCase(Locale.ENGLISH);
        }
    }
}
