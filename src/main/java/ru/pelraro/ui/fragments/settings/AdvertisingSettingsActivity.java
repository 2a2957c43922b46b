package ru.pelraro.ui.fragments.settings;

import com.my.mail.R;

/**
 * Settings screen of whether advertising is shown (the switch that isAdsEnabled reads).
 */
public class AdvertisingSettingsActivity extends BaseSettingsActivity {

    @Override
    protected int getPreferencesXml() {
        return R.xml.advertising_prefs;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
    }
}
