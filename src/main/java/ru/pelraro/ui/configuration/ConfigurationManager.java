/*
 * Builds the settings model from the stored configuration and writes new settings back to the
 * settings file. applyConfiguration creates the scheme, reads the repository's configuration, and
 * fills the model's root with the saved values, guided by the SETTINGS raw configuration or an
 * AppSettings2 fallback. saveSettings resolves the settings file path and runs a
 * SaveConfigurationCommand through the located RequestArbiter, returning its future; resetSettings
 * saves an empty JSON object the same way.
 */
package ru.pelraro.ui.configuration;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import org.json.JSONObject;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.SaveConfigurationCommand;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.flexsettings.model.FlexSettings;
import ru.pelraro.mailapp.SettingsFiller;
import ru.pelraro.mailapp.SettingsScheme;
import ru.pelraro.mailapp.AppSettings;
import ru.pelraro.mailapp.AppSettings2;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

public class ConfigurationManager {

    private final Context context;

    public ConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the config of the first SETTINGS entry; if there is no such entry, or the list is
     * empty, a new AppSettings2 is returned instead.
     */
    private AppSettings findSettingsConfig(List<Pair<ConfigurationType, DTORawConfiguration>> configs) {
        for (Pair<ConfigurationType, DTORawConfiguration> config : configs) {
            if (config.first == ConfigurationType.SETTINGS) {
                return config.second.getConfig();
            }
        }
        return new AppSettings2();
    }

    public FlexSettings applyConfiguration() {
        final FlexSettings flexSettings = SettingsScheme.create();
        final Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        final List<Pair<ConfigurationType, DTORawConfiguration>> configs = configuration.getRawConfigurations();
        SettingsFiller.fill(flexSettings.getRoot(), configuration.getSettingsValues(), findSettingsConfig(configs));
        return flexSettings;
    }

    public ObservableFuture<Boolean> resetSettings() {
        // new JSONObject().toString() yields "{}", so the saved content is an empty object.
        return saveSettings(new JSONObject().toString());
    }

    public ObservableFuture<Boolean> saveSettings(String settings) {
        final String settingsFileName = DirectoryRepository.from(context).getFilePath(ConfigurationType.SETTINGS.getFileName());
        return new SaveConfigurationCommand(settings, settingsFileName)
                .execute(Locator.locate(context, RequestArbiter.class));
    }

}
