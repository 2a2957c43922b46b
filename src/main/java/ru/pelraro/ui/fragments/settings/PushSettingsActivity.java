package ru.pelraro.ui.fragments.settings;

import android.preference.CheckBoxPreference;

import com.my.mail.R;

/**
 * Settings screen of one notification switch: the boolean preference named by the "extra_key" extra
 * (default "extra_default_value"), under the title of "extra_title".
 */
public class PushSettingsActivity extends BaseSettingsActivity {

    static final String EXTRA_KEY = "extra_key";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_DEFAULT_VALUE = "extra_default_value";

    @Override
    protected int getPreferencesXml() {
        return R.xml.push_prefs;
    }

    @Override
    protected void initViews() {
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    protected void initPreferences() {
        CheckBoxPreference preference = new CheckBoxPreference(this);
        preference.setKey(getIntent().getStringExtra(EXTRA_KEY));
        preference.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        preference.setDefaultValue(getIntent().getBooleanExtra(EXTRA_DEFAULT_VALUE, true));
        getPreferenceScreen().addPreference(preference);
    }
}
