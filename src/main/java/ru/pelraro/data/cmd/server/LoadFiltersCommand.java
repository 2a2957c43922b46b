/*
 * Fetches the login's filters and returns them as a map from each Filter to the sender strings of
 * its from array. The map is a LinkedHashMap, so iterating it follows the answer's order, which is
 * also the position stored in each filter.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the account's mail filters from the server: each filter (its id, the folder it moves to,
 * whether it marks read, its place in the list) with the senders it matches.
 */
@UrlPath(pathSegments = {"api", "v1", "filters"})
@LogConfig(logLevel = Level.D, logTag = "LoadFiltersCommand")
public class LoadFiltersCommand extends GetServerRequest<AccountParams, Map<Filter, List<String>>> {

    public LoadFiltersCommand(Context context, AccountParams params) {
        super(context, params);
    }

    @Override
    protected Map<Filter, List<String>> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONArray filters = new JSONObject(response.getRespString()).getJSONObject("body").getJSONArray("filters");
            Map<Filter, List<String>> result = new LinkedHashMap<>();
            for (int i = 0; i < filters.length(); i++) {
                JSONObject json = filters.getJSONObject(i);
                // id and folder are required, and so is the from array. A filter lacking any of
                // them throws JSONException and fails the whole command; it is not skipped. read
                // is optional and defaults to false.
                Filter filter = new Filter(json.getString("id"), getParams().getLogin());
                filter.setDestFolder(json.getLong("folder"));
                filter.setRead(json.optBoolean("read"));
                // The position is the index in the answer: the first filter gets 0 and the third
                // gets 2.
                filter.setPosition(i);
                List<String> senders = new ArrayList<>();
                JSONArray from = json.getJSONArray("from");
                // An empty from array gives the filter an empty sender list.
                for (int j = 0; j < from.length(); j++) {
                    senders.add(from.getString(j));
                }
                result.put(filter, senders);
            }
            return result;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
