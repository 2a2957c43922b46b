/*
 * Picks the next batch of pending sync actions for the mailbox's login and turns it into commands.
 * executeOn reads the login's actions in id order. It takes the first action and every following
 * action of the same type, up to the first change of type. That type's sync-actions factory then
 * plans the batch with a PendingActionPlanner built on this command's DAO lookup. The result
 * carries the factory's count and its commands as a list, or 0 and an empty list when nothing was
 * read.
 */
package ru.pelraro.data.cmd.database.sync

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.util.LinkedList
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.cmd.database.sync.base.FastReplyAnalytics
import ru.pelraro.data.cmd.database.sync.base.PendingActionPlanner
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext

class SelectPendingSyncActionCommand(context: Context, private val mailboxContext: MailboxContext) :
        DatabaseCommand<Void, PendingSyncAction, Int>(context,
                PendingSyncAction::class.java, null) {

    private val daoProvider = object : FastReplyAnalytics {
        override fun <T : Any?> getDao(entityClass: Class<T>): Dao<T, Int> {
            return this@SelectPendingSyncActionCommand.getDao(entityClass)
        }
    }

    override fun executeOn(dao: Dao<PendingSyncAction, Int>): CommandResult.CommonResponse<PendingSyncAction, Int> {
        val iterator = dao.queryBuilder().orderBy("id", true)
                .where()
                .eq("login", mailboxContext.profile.login)
                .iterator()
        val current = LinkedList<PendingSyncAction>()
        // first() moves the cursor to the first row and returns it, or null when there is none;
        // the loop below continues from the following row.
        val first = iterator.first()
        first?.let { current.offer(it) }
        // Collect the leading run of actions sharing the first action's type
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Stops at the first change of type, so for the types A, A, B, A only the first two
            // actions are taken.
            if (first.actionType != next.actionType) {
                break
            }
            current.offer(next)
        }
        iterator.close()
        val result: CommandResult.CommonResponse<PendingSyncAction, Int>
        if (current.isEmpty()) {
            result = CommandResult.CommonResponse(null, 0, LinkedList<Any>())
        } else {
            // The whole batch is planned by the first action's type, which every collected action
            // shares.
            val pair = first.actionType.getSyncActionsFactory<Any>().plan(PendingActionPlanner(daoProvider), current)
            result = CommandResult.CommonResponse(null, pair.first, pair.second.toList())
        }
        return result
    }
}
