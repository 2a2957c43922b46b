package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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
 * Saves files of the account's letters to the account's cloud (api/v1/messages/attach/cloud); their
 * part ids go as a JSON array under "ids". The answer is the names of the files saved and the path
 * of the cloud folder they went to. A cloud without room for them is a bad request whose body names
 * "cloud".
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "attach", "cloud"})
@LogConfig(logLevel = Level.D, logTag = "SaveAttachmentsToCloudCommand")
public class SaveAttachmentsToCloudCommand extends PostServerRequest<SaveAttachmentsToCloudCommand.Params, SaveAttachmentsToCloudCommand.Result> {

    public SaveAttachmentsToCloudCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            JSONArray names = body.getJSONArray("saved");
            List<String> saved = new ArrayList<>();
            for (int i = 0; i < names.length(); i++) {
                saved.add(names.getString(i));
            }
            return new Result(saved, body.getString("folder"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "ids", useGetter = true, getterName = "getIdsJson")
        private final List<String> mPartIds;

        public Params(String login, List<String> partIds) {
            super(login);
            mPartIds = partIds;
        }

        String getIdsJson() {
            return new JSONArray(mPartIds).toString();
        }
    }

    public static class Result {
        private final List<String> mSaved;
        private final String mFolder;

        public Result(List<String> saved, String folder) {
            mSaved = saved;
            mFolder = folder;
        }

        public List<String> getSaved() {
            return mSaved;
        }

        public String getFolder() {
            return mFolder;
        }
    }
}
