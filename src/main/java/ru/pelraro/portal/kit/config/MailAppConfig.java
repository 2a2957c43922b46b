package ru.pelraro.portal.kit.config;

import java.util.List;

import kotlin.collections.CollectionsKt;

import ru.pelraro.portal.app.adapter.AppItem;

/**
 * Fixed config with no adapters or exclusions and a single tab and alias, "MailApp", which IMAP
 * accounts may open too. Kotlin
 * emptyList and listOf return read-only lists, so callers must not modify them.
 */
public final class MailAppConfig implements AppConfig {
    @Override
    public List<AppItem> getAdapters() {
        return CollectionsKt.emptyList();
    }

    @Override
    public List<String> getTabs() {
        return CollectionsKt.listOf("MailApp");
    }

    @Override
    public List<String> getAliases() {
        return CollectionsKt.listOf("MailApp");
    }

    @Override
    public List<String> getExcluded() {
        return CollectionsKt.emptyList();
    }

    @Override
    public List<String> getImapApps() {
        return CollectionsKt.listOf("MailApp");
    }

    @Override
    public int getVersion() {
        return 4;
    }

    @Override
    public String getAppName() {
        return "MailApp";
    }

    @Override
    public String getPackageName() {
        return "MailApp";
    }
}
