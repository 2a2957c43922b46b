/*
 * Preference screen of the sign-in confirmation type, driven only by its preferences XML.
 */
package ru.pelraro.ui.fragments.settings;

import com.my.mail.R;

/**
 * Settings screen of the sign-in confirmation type.
 */
public class AuthTypePreferenceActivity extends BaseSettingsActivity {

    @Override
    protected int getPreferencesXml() {
        return R.xml.auth_type_prefs;
    }

    /**
     * Both hooks are empty because the XML alone defines the screen.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
    }
}
