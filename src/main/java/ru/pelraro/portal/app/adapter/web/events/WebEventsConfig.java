package ru.pelraro.portal.app.adapter.web.events;

import java.util.regex.Pattern;

/**
 * Settings of a page's events interface: its JavaScript name, whether page logs are taken, and
 * which log tags pass.
 */
public interface WebEventsConfig {
    Pattern getLogTagRegex();

    boolean isLoggingEnabled();

    String getInterfaceName();
}
