/*
 * Binds the category-change info class and its creator to the shared sync actions base; reading a
 * row's id is its one per-type step.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.logic.cmd.pending.creator.ChangeMailCategoryCreator;

/**
 * Sends each stored ChangeMailCategorySyncInfo on its own, through ChangeMailCategoryCreator.
 */
public class CategorySyncActionsFactory extends SyncActionsFactory<ChangeMailCategorySyncInfo> {

    public CategorySyncActionsFactory() {
        super(ChangeMailCategorySyncInfo.class, new ChangeMailCategoryCreator());
    }

    @Override
    public int actionIdOf(ChangeMailCategorySyncInfo entity) {
        // Returned as is, with no offset or mapping.
        return entity.getId();
    }
}
