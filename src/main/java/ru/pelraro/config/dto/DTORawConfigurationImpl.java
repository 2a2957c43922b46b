package ru.pelraro.config.dto;

import ru.pelraro.mailapp.AppSettings2;

/**
 * Parsed settings together with the JSON text they were parsed from.
 */
public class DTORawConfigurationImpl implements DTORawConfiguration {

    private final AppSettings2 config;
    private final String json;

    public DTORawConfigurationImpl(AppSettings2 config, String json) {
        this.config = config;
        this.json = json;
    }

    @Override
    public AppSettings2 getConfig() {
        return config;
    }

    @Override
    public String getJson() {
        return json;
    }
}
