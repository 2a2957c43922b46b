package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.BaseMailActivity;

/**
 * The sessions screen that the personal data settings' Security row opens: hosts
 * SecuritySettingsFragment (the accounts, a tap on one ends its other sessions) in
 * fragment_container of the settings_activity layout.
 */
public class SecuritySettingsActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        replaceFragment(R.id.fragment_container, new SecuritySettingsFragment());
    }
}
