package ru.pelraro.utils.json.modifier;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a copy of a JSON document whose keys are trimmed of surrounding blanks, in every nested
 * object and array. The given document is left as it is. Two keys of one object that trim to the
 * same name throw DuplicateKeyException.
 */
public class JsonModifier {

    public JSONObject modify(JSONObject json) throws JSONException, DuplicateKeyException {
        JSONObject result = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String name = key.trim();
            if (result.has(name)) {
                throw new DuplicateKeyException(name);
            }
            result.put(name, modifyValue(json.get(key)));
        }
        return result;
    }

    private Object modifyValue(Object value) throws JSONException, DuplicateKeyException {
        if (value instanceof JSONObject) {
            return modify((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JSONArray result = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                result.put(modifyValue(array.get(i)));
            }
            return result;
        }
        return value;
    }
}
