package ru.pelraro.promo.queue;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The PromoManager of the application: the settings promo stays until the settings are opened
 * once, which is kept in the "promo" preferences.
 */
public class PromoManagerImpl implements PromoManager {

    private static final String PREFERENCES = "promo";
    private static final String KEY_SETTINGS_OPENED = "settings_opened";

    private final Context context;

    public PromoManagerImpl(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasSettingsPromo() {
        return !getPreferences().getBoolean(KEY_SETTINGS_OPENED, false);
    }

    @Override
    public void onSettingsOpened() {
        getPreferences().edit().putBoolean(KEY_SETTINGS_OPENED, true).apply();
    }

    @Override
    public boolean isPromoEnabled() {
        return hasSettingsPromo();
    }
}
