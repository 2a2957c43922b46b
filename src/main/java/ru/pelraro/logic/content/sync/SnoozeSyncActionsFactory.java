/*
 * Binds the snooze change info class and its creator to the shared sync actions base; a row's own
 * id is its action id.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.logic.cmd.pending.creator.SyncSnoozeCreator;

/**
 * Sends each stored ChangeSnoozeSyncInfo on its own, through SyncSnoozeCreator.
 */
public class SnoozeSyncActionsFactory extends SyncActionsFactory<ChangeSnoozeSyncInfo> {

    public SnoozeSyncActionsFactory() {
        super(ChangeSnoozeSyncInfo.class, new SyncSnoozeCreator());
    }

    @Override
    public int actionIdOf(ChangeSnoozeSyncInfo entity) {
        return entity.getId();
    }
}
