/*
 * Deletes the entity rows referenced by a set of pending sync actions, then deletes those pending
 * actions. executeOn matches each action's actionId against the columnId column of the D table. It
 * returns the sum of both delete counts.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.sync.PendingSyncAction

class DeleteSyncReferenceInfoCommand<D : Any>(context: Context, pendingSyncActions: Set<PendingSyncAction>, clazz: Class<D>, private val columnId: String)
    : DatabaseCommand<Set<PendingSyncAction>, D, Int>(context, clazz, pendingSyncActions) {

    override fun executeOn(dao: Dao<D, Int>): CommandResult.CommonResponse<D, Int> {
        val params = params
        val ids = params.map { it.actionId }
        val deleteBuilder = dao.deleteBuilder()
        // For example, actions referencing 4 and 9 delete every D row whose columnId is 4 or 9.
        deleteBuilder.where().`in`(columnId, ids)
        val deletedCount = deleteBuilder.delete()
        // The pending rows come from a second DAO fetched by the command itself.
        val pendingDeletedCount = getDao(PendingSyncAction::class.java).delete(params)
        val result = deletedCount + pendingDeletedCount
        return CommandResult.CommonResponse(result)
    }
}
