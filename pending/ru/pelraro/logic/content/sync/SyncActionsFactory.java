package ru.pelraro.logic.content.sync;

import java.util.List;
import java.util.Queue;

import kotlin.Pair;
import ru.pelraro.data.cmd.database.sync.base.ActionPlanner;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.cmd.sync.pending.PendingCommand;

/**
 * Plans the stored pending actions of one type with the rows of type P they refer to.
 */
public abstract class SyncActionsFactory<P> implements PendingSyncActionFactory<P> {

    public Pair<Integer, Queue<PendingCommand>> plan(ActionPlanner planner, List<PendingSyncAction> pendingActions) {
        return planner.plan(pendingActions, this);
    }
}
