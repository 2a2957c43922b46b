package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Holds the configuration in use. The instance is registered in the Locator (ConfigSetUp
 * registers ConfigurationRepository2).
 */
public abstract class ConfigurationRepository {

    public static ConfigurationRepository from(Context context) {
        return Locator.from(context).locate(ConfigurationRepository.class);
    }

    public static ConfigurationRepository getInstance(Context context) {
        return from(context);
    }

    public abstract Configuration getConfiguration();
}
