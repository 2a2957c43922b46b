/*
 * Applies configuration to the app's DynamicResources whenever configuration loads. Config mode is
 * turned off, disk caching and dynamic translations follow configuration flags, and configured
 * strings are written through a ResourcesStorage. When dynamic translations are on, a
 * TranslationsUpdater update is also run.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.config.translation.TranslationsCacheCommands;
import ru.pelraro.config.translation.TranslationsServerCommands;
import ru.pelraro.config.translation.TranslationsUpdater;
import ru.pelraro.data.cache.DynamicResources;
import ru.pelraro.data.cache.ResourcesStorage;
import ru.pelraro.utils.Locator;

public class ResourcesSetup implements SetupStep {

    static void applyResourceConfig(MailApplication app, Configuration configuration) {
        DynamicResources resources = app.getResources();
        // Config mode is turned off first, before the disk-cache flag and strings are applied.
        resources.disableConfigMode();
        resources.setDiskCacheEnabled(configuration.isResourcesDiskCacheEnabled());

        // A new ResourcesStorage is made on each call and applies the configuration's strings to
        // these resources.
        ResourcesStorage storage = new ResourcesStorage(resources, true);
        storage.apply(configuration.getStrings());

        // Translation mode is set explicitly in both directions, so a later configuration can
        // switch it off again.
        if (configuration.isDynamicTranslationsEnabled()) {
            resources.enableDynamicTranslations();
        } else {
            resources.disableDynamicTranslations();
        }
    }

    @Override
    public void apply2(final MailApplication app) {
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(new InitConfigurationRepoManager.ConfigLoadListener() {
            @Override
            public void onLoaded() {
                ConfigurationRepository config = ConfigurationRepository.from(app);
                // applyResourceConfig runs before the updater, so dynamic translations are already
                // enabled on the resources when update starts.
                applyResourceConfig(app, config.getConfiguration());
                // The translations update runs only when dynamic translations are enabled.
                if (config.getConfiguration().isDynamicTranslationsEnabled()) {
                    TranslationsUpdater translationsUpdater = new TranslationsUpdater(app.getApplicationContext(),
                            new TranslationsCacheCommands(app.getApplicationContext()),
                            new TranslationsServerCommands(app.getApplicationContext()));
                    translationsUpdater.update();
                }
            }
        });
    }

}
