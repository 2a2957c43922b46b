package ru.pelraro.config.dto;

import ru.pelraro.mailapp.AppSettings2;

/**
 * A configuration as read from one source: its parsed settings, which may be null.
 */
public interface DTORawConfiguration {
    AppSettings2 getConfig();

    /**
     * The JSON text the settings were parsed from.
     */
    String getJson();
}
