/*
 * Clearing folders is a single POST. The params carry the account login and an array of folder
 * ids, which getIdsJson turns into the text of a JSON array when the request is built. The answer
 * body is discarded, so success shows only in the command's status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;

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
 * Empties the folders (all their letters are deleted); their ids go as a JSON array under "ids".
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "clear"})
@LogConfig(logTag = "TornadoCleanFolder", logLevel = Level.D)
public class TornadoCleanFolder extends PostServerRequest<TornadoCleanFolder.Params, Void> {

    public TornadoCleanFolder(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIdsJson")
        private final long[] mFolderIds;

        public Params(MailboxContext mailboxContext, long[] folderIds) {
            super(ContentHelper.getLogin(mailboxContext));
            mFolderIds = folderIds;
        }

        public long[] getFolderIds() {
            return mFolderIds;
        }

        /**
         * Named as the getter in the Param annotation above. For example, ids {5, 7} are sent as
         * [5,7], and an empty array as [].
         */
        String getIdsJson() {
            JSONArray ids = new JSONArray();
            for (long id : mFolderIds) {
                ids.put(id);
            }
            return ids.toString();
        }
    }
}
