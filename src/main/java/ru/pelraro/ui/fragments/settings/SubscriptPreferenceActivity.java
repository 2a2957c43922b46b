package ru.pelraro.ui.fragments.settings;

import com.my.mail.R;

/**
 * Settings screen of the signature added to new letters.
 */
public class SubscriptPreferenceActivity extends BaseSettingsActivity {

    @Override
    protected int getPreferencesXml() {
        return R.xml.subscript_prefs;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
    }
}
