package ru.pelraro.logic.content.sync;

import java.util.List;
import java.util.Queue;

import kotlin.Pair;
import ru.pelraro.data.cmd.database.sync.base.ActionPlanner;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.cmd.pending.SinglePendingAction;
import ru.pelraro.logic.cmd.pending.creator.PairSyncCmdCreator;
import ru.pelraro.logic.cmd.sync.pending.PendingCommand;

/**
 * Plans the stored pending actions of one type with the rows of type P they refer to. Each row is
 * stored with a generated id that the pending action holds, and is sent on its own through the
 * creator; no action of these types goes ahead of the others.
 */
public abstract class SyncActionsFactory<P> implements PendingSyncActionFactory<P> {

    private final Class<P> entityClass;

    private final PairSyncCmdCreator<P> creator;

    protected SyncActionsFactory(Class<P> entityClass, PairSyncCmdCreator<P> creator) {
        this.entityClass = entityClass;
        this.creator = creator;
    }

    public Pair<Integer, Queue<PendingCommand>> plan(ActionPlanner planner, List<PendingSyncAction> pendingActions) {
        return planner.plan(pendingActions, this);
    }

    @Override
    public Class<P> entityClass() {
        return entityClass;
    }

    @Override
    public String columnName() {
        return "id";
    }

    @Override
    public PendingSyncActionBuilder<P> createBuilder() {
        return new SingleActionBuilder();
    }

    @Override
    public PendingSyncActionBuilder<P> createHeadBuilder() {
        return new PendingSyncActionBuilder<P>() {
            @Override
            public boolean matches(PendingSyncAction action, P params) {
                return false;
            }

            @Override
            public PendingCommand build() {
                return null;
            }
        };
    }

    /**
     * Takes one action only; null when it took none.
     */
    private class SingleActionBuilder implements PendingSyncActionBuilder<P> {

        private Pair<PendingSyncAction, P> action;

        @Override
        public boolean matches(PendingSyncAction pendingAction, P params) {
            if (action != null) {
                return false;
            }
            action = new Pair<>(pendingAction, params);
            return true;
        }

        @Override
        public PendingCommand build() {
            return action == null ? null : new SinglePendingAction<>(entityClass, columnName(), creator, action);
        }
    }
}
