/*
 * Shows mail filters for the account login passed in the intent by adding a tagged FiltersFragment
 * to the content view, and logs a filters-settings view on each creation.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.FiltersFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FiltersSettingsActivity")
public class FiltersSettingsActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        StatusBarHelper.applyLeelooStyle(this);
        // The tag lookup keeps a second fragment from being added on recreation, when the
        // FragmentManager has already restored the first one.
        if (fragmentManager.findFragmentByTag("filters_settings_fragment") == null) {
            final FiltersFragment settingsFragment = FiltersFragment.newInstance(getIntent().getStringExtra("account_login"));
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, settingsFragment, "filters_settings_fragment");
            transaction.commit();
        }

        // Runs on every onCreate, so a recreated activity logs the view again.
        MailAppDependencies.analytics(getApplicationContext()).settingsFiltersView();
    }
}
