package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MetaThread;

/**
 * The data manager's store of settings.
 */
public interface SettingsStore {

    /**
     * The account's meta thread of that folder; null when none is stored.
     */
    MetaThread getMetaThread(String account, long folderId);
}
