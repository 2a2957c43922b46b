/*
 * Binds the karma unsubscribe info class and its creator to the shared sync actions base; a row's
 * own id is its action id.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.logic.cmd.pending.creator.KarmaUnsubscribeCreator;

/**
 * Sends each stored KarmaUnsubscribeInfo on its own, through KarmaUnsubscribeCreator.
 */
public class KarmaSyncActionsFactory extends SyncActionsFactory<KarmaUnsubscribeInfo> {

    public KarmaSyncActionsFactory() {
        super(KarmaUnsubscribeInfo.class, new KarmaUnsubscribeCreator());
    }

    @Override
    public int actionIdOf(KarmaUnsubscribeInfo entity) {
        return entity.getId();
    }
}
