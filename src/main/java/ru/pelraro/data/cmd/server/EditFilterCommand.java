package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;

import java.util.List;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Adds, changes or removes one of the account's mail filters on the server (api/v1/filters/add,
 * edit or delete): its id (none for a new one), the senders it matches, the folder it moves to and
 * whether it marks read are posted. The answer carries only its status.
 */
@UrlPath(pathSegments = {"api", "v1", "filters"})
@LogConfig(logLevel = Level.D, logTag = "EditFilterCommand")
public class EditFilterCommand extends PostServerRequest<EditFilterCommand.Params, Void> {

    public EditFilterCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(NetworkCommand.Response response) {
        return null;
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.URL, name = "action")
        private final String mAction;
        @Param(method = HttpMethod.POST, name = "id")
        private final String mId;
        @Param(method = HttpMethod.POST, name = "from", useGetter = true, getterName = "getFromJson")
        private final List<String> mFrom;
        @Param(method = HttpMethod.POST, name = "folder")
        private final Long mFolder;
        @Param(method = HttpMethod.POST, name = "read")
        private final Boolean mRead;

        /**
         * Removes the filter of that id.
         */
        public Params(String login, String id) {
            super(login);
            mAction = "delete";
            mId = id;
            mFrom = null;
            mFolder = null;
            mRead = null;
        }

        /**
         * Adds the filter (a null id) or changes the filter of that id.
         */
        public Params(String login, String id, List<String> from, long folder, boolean read) {
            super(login);
            mAction = id == null ? "add" : "edit";
            mId = id;
            mFrom = from;
            mFolder = folder;
            mRead = read;
        }

        String getFromJson() {
            return mFrom == null ? null : new JSONArray(mFrom).toString();
        }
    }
}
