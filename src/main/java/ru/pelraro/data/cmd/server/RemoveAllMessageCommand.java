package ru.pelraro.data.cmd.server;

import android.content.Context;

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
 * Removes for good every letter of the trash, or of the spam folder once spamFolder() was called,
 * on the server: the folder goes as "folder" and, when set, the time of the removal as
 * "remove_time" (letters that came later stay). The answer carries only its status.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "remove"})
@LogConfig(logTag = "RemoveAllMessageCommand", logLevel = Level.D)
public class RemoveAllMessageCommand extends PostServerRequest<RemoveAllMessageCommand.Params, Void> {

    private static final long TRASH_FOLDER_ID = 500002L;
    private static final long SPAM_FOLDER_ID = 950L;

    public RemoveAllMessageCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "folder")
        private long mFolderId = TRASH_FOLDER_ID;
        @Param(method = HttpMethod.POST, name = "remove_time")
        private Long mRemoveTime;

        public Params(MailboxContext mailboxContext) {
            super(ContentHelper.getLogin(mailboxContext));
        }

        public Params withRemoveTime(long removeTime) {
            mRemoveTime = removeTime;
            return this;
        }

        public Params spamFolder() {
            mFolderId = SPAM_FOLDER_ID;
            return this;
        }
    }
}
