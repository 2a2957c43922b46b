package ru.pelraro.logic.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each account's helpers on the device (whether each is enabled and was shown), by login
 * and helper type index.
 */
public class HelpersStorage {

    private final SharedPreferences preferences;

    public HelpersStorage(Context context) {
        preferences = context.getSharedPreferences("helpers", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is kept for that login and type.
     */
    public Helper get(String login, int type) {
        String key = key(login, type);
        if (!preferences.contains(key + "_enabled")) {
            return null;
        }
        return new StoredHelper(type, preferences.getBoolean(key + "_enabled", false),
                preferences.getBoolean(key + "_shown", false));
    }

    public void save(String login, StoredHelper helper) {
        String key = key(login, helper.getType());
        preferences.edit()
                .putBoolean(key + "_enabled", helper.isEnabled())
                .putBoolean(key + "_shown", helper.isShown())
                .apply();
    }

    private static String key(String login, int type) {
        return login + "_" + type;
    }

    /**
     * A helper of one type as it was loaded or changed.
     */
    public static class StoredHelper implements Helper, HelperUpdate {
        private final int type;
        private final boolean enabled;
        private final boolean shown;

        public StoredHelper(int type, boolean enabled, boolean shown) {
            this.type = type;
            this.enabled = enabled;
            this.shown = shown;
        }

        public int getType() {
            return type;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean isShown() {
            return shown;
        }
    }
}
