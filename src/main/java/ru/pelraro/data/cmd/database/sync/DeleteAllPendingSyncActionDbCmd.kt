/*
 * Deletes every pending sync action for one login along with the rows those actions point at.
 * executeOn reads the login's pending actions in id order and groups their referenced ids by
 * action type. Each type's delete-actions factory then removes the referenced rows through a
 * DaoIdDeleter that uses this command's own DAO lookup. Finally the pending rows are deleted by
 * primary key, and the result holds the sum of both deletions.
 */
package ru.pelraro.data.cmd.database.sync

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.cmd.database.sync.base.DaoIdDeleter
import ru.pelraro.data.cmd.database.sync.base.FastReplyAnalytics
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.sync.SyncActionType

class DeleteAllPendingSyncActionDbCmd(mContext: Context, private val login: String) : DatabaseCommand<PendingSyncAction, PendingSyncAction, Int>(mContext, PendingSyncAction::class.java, null) {

    /**
     * Adapter that hands this command's getDao to DaoIdDeleter, so referenced rows are reached
     * through the same DAO lookup.
     */
    private val daoProvider = object : FastReplyAnalytics {
        override fun <T : Any?> getDao(entityClass: Class<T>): Dao<T, Int> {
            return this@DeleteAllPendingSyncActionDbCmd.getDao(entityClass)
        }
    }

    override fun executeOn(dao: Dao<PendingSyncAction, Int>): CommandResult.CommonResponse<PendingSyncAction, Int> {
        // Keyed by action type; for example, two type-A actions referencing 5 and 7 give A -> [5,
        // 7].
        val actionIds = hashMapOf<SyncActionType, MutableList<Int>>()
        val ids = mutableListOf<Int>()
        val iterator = dao.queryBuilder().orderBy("id", true)
                .where().eq("login", login).iterator()
        // Group the referenced action ids by their action type
        while (iterator.hasNext()) {
            val next = iterator.next()
            ids.add(next.id)
            val sameTypeIds = actionIds[next.actionType]
            if (sameTypeIds != null) {
                sameTypeIds.add(next.actionId)
            } else {
                actionIds[next.actionType] = mutableListOf(next.actionId)
            }
        }
        // The ORMLite iterator holds an open cursor, so it is closed before any deletes run.
        iterator.close()
        val deleter = DaoIdDeleter(daoProvider)
        // sumBy adds each type's delete count, so a login with no pending actions gives 0 here.
        val deletedSyncReferenceCount = actionIds.entries.sumBy { it.key.getDeleteActionsFactory().delete(deleter, it.value) }
        val deletedPendingCount = dao.deleteIds(ids)
        // For example, 3 referenced rows plus 3 pending rows gives 6.
        val deleteCount = deletedSyncReferenceCount + deletedPendingCount
        return CommandResult.CommonResponse(deleteCount)
    }
}
