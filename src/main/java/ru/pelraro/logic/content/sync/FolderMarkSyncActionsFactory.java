/*
 * Binds the folder mark info class and its creator to the shared sync actions base;
 * StoreSyncInfoCommand stores these infos under CHANGE_MAIL_FOLDER_MARK.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.logic.cmd.pending.creator.ChangeFolderMarkCreator;

/**
 * Sends each stored ChangeFolderMarkSyncInfo on its own, through ChangeFolderMarkCreator.
 */
public class FolderMarkSyncActionsFactory extends SyncActionsFactory<ChangeFolderMarkSyncInfo> {

    public FolderMarkSyncActionsFactory() {
        super(ChangeFolderMarkSyncInfo.class, new ChangeFolderMarkCreator());
    }

    @Override
    public int actionIdOf(ChangeFolderMarkSyncInfo entity) {
        // Matches the id StoreSyncInfoCommand wrote into the pending action.
        return entity.getId();
    }
}
