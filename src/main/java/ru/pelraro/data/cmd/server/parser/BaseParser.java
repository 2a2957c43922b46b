package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a value from a server's JSON object.
 */
public abstract class BaseParser<T> {
    public abstract T parse(JSONObject json) throws JSONException;
}
