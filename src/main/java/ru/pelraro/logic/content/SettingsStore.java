package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MetaThread;

/**
 * The data manager's store of settings; the list loader also fetches its pages' counts there.
 */
public interface SettingsStore extends ItemsStore {

    /**
     * The account's meta thread of that folder; null when none is stored.
     */
    MetaThread getMetaThread(String account, long folderId);
}
