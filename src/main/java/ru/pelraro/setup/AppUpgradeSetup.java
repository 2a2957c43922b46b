/*
 * Runs on a background thread through AsyncMailSetup and checks whether the installed version
 * changed since the last run. On an upgrade it marks the application as upgraded, resets
 * per-version UI, account and update states, refreshes the push transport, and stores the version
 * and current time in default preferences. The upgraded flag is true only while these actions run.
 */
package ru.pelraro.setup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountUpgradeHelper;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.ui.dialogs.RateTheAppDialog;
import ru.pelraro.ui.fragments.FragmentStateCleaner;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.DefaultApplicationUpgradeChecker;

class AppUpgradeSetup extends AsyncMailSetup {

    private MailApplication application;
    private ApplicationUpgradeChecker versionHelper;

    @Override
    public void onSetup(MailApplication context) {
        application = context;
        versionHelper = new DefaultApplicationUpgradeChecker();
        try {
            checkUpgrade();
        } finally {
            // The finally block clears the flag even when an upgrade action throws; the exception
            // still propagates.
            clearUpgradeFlag();
        }
    }

    private void checkUpgrade() {
        boolean isUpgraded = versionHelper.isUpgraded(application.getApplicationContext());
        if (isUpgraded) {
            application.setAppUpgraded(true);
            runUpgradeActions();
            // These preferences are written only after every upgrade action returns, so a throwing
            // action leaves them unsaved.
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(application);
            defaultPrefs.edit()
                    .putLong("app_version", 32422L)
                    .putLong("time_new_app_version", System.currentTimeMillis())
                    .apply();
        }
    }

    private void clearUpgradeFlag() {
        application.setAppUpgraded(false);
    }

    private void runUpgradeActions() {
        RateTheAppDialog.resetState(application);
        ReadActivity.resetTutorialCount(application);
        BaseSettingsActivity.setUpdateBadgeShown(application, false);
        BaseSettingsActivity.resetUpgradeState(application);
        BaseSettingsActivity.setUpdateHintShown(application, false);
        FragmentStateCleaner.clear(application);
        new AccountUpgradeHelper(application).upgrade();
        BaseAppUpdateManager.resetUpdateState(application);
        application.updatePushTransport();
    }
}
