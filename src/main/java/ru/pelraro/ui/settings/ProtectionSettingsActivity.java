package ru.pelraro.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * PIN protection settings: setting the PIN and whether screenshots are allowed while the
 * protection is on. Protection is on exactly when a PIN is stored.
 */
public class ProtectionSettingsActivity extends BaseSettingsActivity {

    private static final String KEY_PIN = "prefs_key_protection_pin";
    private static final String KEY_SCREEN_CAPTURE_ALLOWED = "prefs_key_screen_capture_allowed";

    public static boolean isPinEnabled(Context context) {
        return new AccountManagerPinStorage(context).hasPin();
    }

    public static boolean isProtectionEnabled(Context context) {
        return isPinEnabled(context);
    }

    /**
     * Screenshots of protected screens are refused unless the user allowed them here.
     */
    public static boolean isScreenCaptureAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SCREEN_CAPTURE_ALLOWED, false);
    }

    @Override
    protected int getPreferencesXml() {
        return R.xml.protection_prefs;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
        Preference pin = findPreference(KEY_PIN);
        pin.setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(this, PinChangeActivity.class).setAction("action_set_pin"));
            return true;
        });
    }
}
