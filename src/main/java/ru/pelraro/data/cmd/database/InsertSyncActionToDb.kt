package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.sync.SyncActionType

/**
 * Stores a pending sync action: a change of the given type, recorded under the id of its stored
 * sync info, still to be sent for the account. The response carries the stored action and the
 * count of rows created.
 */
class InsertSyncActionToDb(context: Context, params: Params) :
        DatabaseCommand<InsertSyncActionToDb.Params, PendingSyncAction, Int>(context, PendingSyncAction::class.java, params) {

    override fun executeOn(dao: Dao<PendingSyncAction, Int>): CommandResult.CommonResponse<PendingSyncAction, Int> {
        val action = PendingSyncAction(params.actionType, params.actionId, params.login)
        val created = dao.create(action)
        return CommandResult.CommonResponse(action, created)
    }

    data class Params(val actionType: SyncActionType, val actionId: Int, val login: String)
}
