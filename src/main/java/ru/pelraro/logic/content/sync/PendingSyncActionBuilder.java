/*
 * Tests whether a stored pending sync action fits given params, and builds a pending command.
 */
package ru.pelraro.logic.content.sync;

import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.cmd.sync.pending.PendingCommand;

public interface PendingSyncActionBuilder<P> {
    boolean matches(PendingSyncAction action, P params);
    PendingCommand build();
}
