package ru.pelraro.flexsettings.model;

import org.json.JSONObject;

/**
 * A settings scheme that can be edited on a settings screen: its root holds the settings by name
 * and is saved as JSON text.
 */
public class FlexSettings {

    private final JSONObject root;

    public FlexSettings(JSONObject root) {
        this.root = root;
    }

    public JSONObject getRoot() {
        return root;
    }
}
