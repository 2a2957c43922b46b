package ru.pelraro.data.cmd.database.sync.base

import java.util.Queue
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.pending.PendingCommand
import ru.pelraro.logic.content.sync.PendingSyncActionFactory

/**
 * Turns stored pending actions of one type into the commands that send them. The first of the
 * pair is how many pending actions were dropped because their referenced row was gone.
 */
interface ActionPlanner {
    fun <P> plan(pendingActions: List<PendingSyncAction>, factory: PendingSyncActionFactory<P>): Pair<Int, Queue<PendingCommand>>
}
