/*
 * Entity manager for mail items keyed by Long ids, built on the given data manager; both
 * constructors end in the same superclass setup.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.MailItem2;

public class ItemsLoader extends BaseEntityManager<MailItem2<?>, Long> {
    public ItemsLoader(CommonDataManager dataManager) {
        this(dataManager, true);
    }

    public ItemsLoader(CommonDataManager dataManager, boolean loadContent) {
        super(dataManager);
        dataManager.getApplication();
    }
}
