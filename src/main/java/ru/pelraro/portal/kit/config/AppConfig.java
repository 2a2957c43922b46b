/*
 * Read-only view of an app's configuration: adapter, tab, alias, excluded and IMAP-allowed lists,
 * plus version, name and package.
 */
package ru.pelraro.portal.kit.config;

import java.util.List;

import ru.pelraro.portal.app.adapter.AppItem;

public interface AppConfig {
    List<AppItem> getAdapters();
    List<String> getTabs();
    List<String> getAliases();
    List<String> getExcluded();
    /** The apps an IMAP account may open. */
    List<String> getImapApps();
    int getVersion();
    String getAppName();
    String getPackageName();
}
