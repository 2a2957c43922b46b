package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * A settings screen built from one preferences XML resource. After the preferences are added, the
 * subclass sets up its extra views and then its preferences.
 */
public abstract class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesXml());
        initViews();
        initPreferences();
    }

    protected abstract int getPreferencesXml();

    protected abstract void initViews();

    protected abstract void initPreferences();
}
