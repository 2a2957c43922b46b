/*
 * Sends the text the user typed as the query parameter and turns each entry of the answer's body
 * folders array into a FolderItem. MailServerCommand parses the answer into the JSONObject given
 * to parseResponse. The items keep the server's order and are wrapped in FolderListData.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.ui.fragments.mailbox.FolderItem;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server which folders match what the user typed in search; each suggestion comes with
 * its distance, which orders the search suggestions.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "suggest"})
@LogConfig(logTag = "GetSuggestionsCommand", logLevel = Level.D)
public class GetSuggestionsCommand extends MailServerCommand<GetSuggestionsCommand.Params, FolderListData> {

    public GetSuggestionsCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected FolderListData parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            JSONArray suggestions = jsonObject.getJSONObject("body").getJSONArray("folders");
            List<FolderItem> items = new ArrayList<>(suggestions.length());
            for (int i = 0; i < suggestions.length(); i++) {
                JSONObject suggestion = suggestions.getJSONObject(i);
                // distance is required, so a suggestion without an integer distance throws
                // JSONException and fails the whole command. id falls back to 0 and name to an
                // empty string. Every item carries the typed query, not a path from the server.
                items.add(new FolderItem(suggestion.getInt("distance"), suggestion.optLong("id"), suggestion.optString("name"), getParams().mFolderPath));
            }
            return new FolderListData(items);
        } catch (JSONException e) {
            // A missing body or folders array also ends here.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends AccountParams {
        @Param(name = "query")
        private final String mFolderPath;

        public Params(MailboxContext mailboxContext, String folderPath) {
            super(ContentHelper.getLogin(mailboxContext));
            mFolderPath = folderPath;
        }
    }
}
