package ru.pelraro.ui.fragments.settings;

import com.my.mail.R;

/**
 * Settings screen of the consent to personal data processing.
 */
public class PersonalDataProcessingPrefActivity extends BaseSettingsActivity {

    @Override
    protected int getPreferencesXml() {
        return R.xml.personal_data_prefs;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
    }
}
