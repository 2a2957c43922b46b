/*
 * Keeps Firebase Crashlytics collection in step with configuration. On every config load,
 * collection is enabled only when the configuration allows Crashlytics and CloudUtils allows
 * collection; otherwise it is disabled.
 */
package ru.pelraro.setup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.CloudUtils;
import ru.pelraro.utils.Locator;

public class CrashlyticsSetup implements SetupStep {
    @Override
    public void apply2(final MailApplication application) {
        InitConfigurationRepoManager.ConfigLoadListener configListener = new InitConfigurationRepoManager.ConfigLoadListener() {
            @Override
            public void onLoaded() {
                // Both must be true, so a later load with either one false turns collection back
                // off.
                boolean isOn = ConfigurationRepository.from(application).getConfiguration().isCrashlyticsEnabled()
                        && CloudUtils.isCollectionAllowed();
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isOn);
            }
        };

        Locator.from(application).locate(InitConfigurationRepoManager.class)
                .addListener(configListener);
    }
}
