/*
 * Turns a run of pending sync actions into queued commands. plan loads the referenced entities in
 * ascending order of the factory's column and pairs each one with its pending action. Each pair is
 * offered first to a head builder and then to the current builder. When neither accepts it, the
 * current builder's command is queued and a fresh builder starts with that pair. Pending actions
 * with no loaded entity are deleted, and plan returns their count with the queue, which has the
 * head command first.
 */
package ru.pelraro.data.cmd.database.sync.base

import java.util.LinkedList
import java.util.Queue
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.pending.PendingCommand
import ru.pelraro.logic.content.sync.PendingSyncActionBuilder
import ru.pelraro.logic.content.sync.PendingSyncActionFactory

class PendingActionPlanner(private val daoProvider: FastReplyAnalytics) :
    ActionPlanner {

    private val queue = LinkedList<PendingCommand>()

    /**
     * Returns 0 for an empty list without touching the DAO.
     */
    private fun deletePending(list: List<PendingSyncAction>): Int {
        var n = 0
        if (list.isNotEmpty()) {
            n += daoProvider.getDao(PendingSyncAction::class.java).delete(list)
        }
        return n
    }


    override fun <P> plan(
        pendingActions: List<PendingSyncAction>,
        factory: PendingSyncActionFactory<P>
    ): Pair<Int, Queue<PendingCommand>> {
        // Working copy; matched actions are removed from it, so only unmatched ones remain after
        // the loop.
        val workPendingActions = pendingActions.toMutableList()
        val dao = daoProvider.getDao(factory.entityClass())
        val iterator = dao.queryBuilder()
            .orderBy(factory.columnName(), true)
            .where()
            .`in`(
                factory.columnName(),
                ArrayList<Int>(pendingActions.size).apply {
                    pendingActions.forEach { add(it.actionId) }
                })
            .iterator()
        var builder: PendingSyncActionBuilder<P> = factory.createBuilder()
        val headBuilder: PendingSyncActionBuilder<P> = factory.createHeadBuilder()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val actionId = factory.actionIdOf(next)
            // Linear search returning the first action with this actionId; matched actions are
            // removed, so a later entity with the same id only finds another pending action with
            // that id, if any.
            val pendingSyncAction = workPendingActions.find { it.actionId == actionId }
            if (pendingSyncAction != null) {
                if (!headBuilder.matches(pendingSyncAction, next)) {
                    // The current builder can't take this action: flush it and start a new one
                    if (!builder.matches(pendingSyncAction, next)) {
                        builder.build()?.let { queue.add(it) }
                        builder = factory.createBuilder()
                        // Offers the pair to the fresh builder; the return value is not checked.
                        builder.matches(pendingSyncAction, next)
                    }
                }
                workPendingActions.remove(pendingSyncAction)
            }
        }

        iterator.close()
        // Pending actions whose referenced entity no longer exists are removed
        val deletedCount = deletePending(workPendingActions)

        builder.build()?.let { queue.add(it) }
        // addFirst puts the head builder's command ahead of every command queued by the regular
        // builders.
        headBuilder.build()?.let { queue.addFirst(it) }
        return Pair(deletedCount, queue)
    }
}
