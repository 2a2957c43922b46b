package ru.pelraro.mailapp;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Fills a settings scheme (SettingsScheme) with the settings in force: the named values, and each
 * plain config setting of the scheme read from the settings' config through its getter (getX, isX
 * or shouldX). A setting without a value keeps the scheme's default.
 */
public final class SettingsFiller {

    private static final String[] GETTER_PREFIXES = {"get", "is", "should"};

    private SettingsFiller() {
    }

    public static void fill(JSONObject root, Map<String, String> values, AppSettings settings) {
        try {
            JSONObject namedValues = root.optJSONObject(SettingsScheme.VALUES);
            if (namedValues == null) {
                namedValues = new JSONObject();
                root.put(SettingsScheme.VALUES, namedValues);
            }
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    namedValues.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject config = root.optJSONObject(SettingsScheme.CONFIG);
            if (config != null && settings != null && settings.getConfig() != null) {
                fillConfig(config, settings.getConfig());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void fillConfig(JSONObject config, AppSettings.Config source) throws JSONException {
        for (String key : SettingsScheme.CONFIG_KEYS) {
            Object value = read(source, key);
            if (value != null) {
                config.put(key, value);
            }
        }
    }

    private static Object read(AppSettings.Config source, String key) {
        String name = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (String prefix : GETTER_PREFIXES) {
            try {
                Method getter = AppSettings.Config.class.getMethod(prefix + name);
                return getter.invoke(source);
            } catch (NoSuchMethodException e) {
                // the next prefix
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }
}
