/*
 * Posts a folder id and a password for the login of a mailbox context. Both values are copied from
 * a FolderAccess2 when Params is built. The answer's body is never read: onPostExecuteRequest
 * returns null, so success or failure shows only in the command's status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.FolderAccess2;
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
 * Opens a password-protected folder with the password the user gave; a wrong password comes back as
 * the folder access being denied (403).
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "login"})
@LogConfig(logTag = "FolderLoginCommandImpl", logLevel = Level.D)
public class FolderLoginCommandImpl extends PostServerRequest<FolderLoginCommandImpl.Params, Void> {

    public FolderLoginCommandImpl(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    // The two Param fields go in the POST body as id and password, beside the login that
    // AccountParams holds.
    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "id")
        private final long mFolderId;
        @Param(method = HttpMethod.POST, name = "password")
        private final String mPassword;

        public Params(MailboxContext mailboxContext, FolderAccess2 folderAccess) {
            super(ContentHelper.getLogin(mailboxContext));
            mFolderId = folderAccess.getFolderId();
            mPassword = folderAccess.getPassword();
        }

        /**
         * Only the folder id has a getter; the password stays inside the request parameters.
         */
        public long getFolderId() {
            return mFolderId;
        }
    }
}
