/*
 * Builds the notification sound screen only from sound_prefs; both setup hooks are empty and add
 * nothing.
 */
package ru.pelraro.ui.fragments.settings;

import com.my.mail.R;

/**
 * Settings screen of the notification sound.
 */
public class SoundSettingsActivity extends BaseSettingsActivity {

    @Override
    protected int getPreferencesXml() {
        return R.xml.sound_prefs;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
    }
}
