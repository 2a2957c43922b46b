/*
 * Binds the folder move info class and its creator to the shared sync actions base;
 * StoreSyncInfoCommand stores one such info per moved folder.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.cmd.pending.creator.ChangeFolderMoveCreator;

/**
 * Sends each stored ChangeFolderMoveSyncInfo on its own, through ChangeFolderMoveCreator.
 */
public class FolderMoveSyncActionsFactory extends SyncActionsFactory<ChangeFolderMoveSyncInfo> {

    public FolderMoveSyncActionsFactory() {
        super(ChangeFolderMoveSyncInfo.class, new ChangeFolderMoveCreator());
    }

    @Override
    public int actionIdOf(ChangeFolderMoveSyncInfo entity) {
        // Matches the id written into that folder's pending action.
        return entity.getId();
    }
}
