package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a value from a server's JSON object.
 */
public abstract class BaseParser<T> {
    public abstract T parse(JSONObject json) throws JSONException;

    /**
     * Each object of the array, in order.
     */
    public List<T> parse(JSONArray array) throws JSONException {
        List<T> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(parse(array.getJSONObject(i)));
        }
        return items;
    }
}
