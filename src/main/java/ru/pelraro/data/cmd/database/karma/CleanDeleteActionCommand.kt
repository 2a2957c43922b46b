/*
 * Removes stored delete actions for a list of senders in one account. Each sender gets its own
 * delete builder and query, and the per-sender row counts are added into the single number
 * returned.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.karma.DeleteActionEntity

class CleanDeleteActionCommand(context: Context, params: CleanDeleteActionCommand.DeleteActionParams)
    : DatabaseCommand<CleanDeleteActionCommand.DeleteActionParams, DeleteActionEntity, String>(context, DeleteActionEntity::class.java, params) {
    override fun executeOn(dao: Dao<DeleteActionEntity, String>): CommandResult.CommonResponse<DeleteActionEntity, String> {
        // This is the running total of deleted rows. It stays 0 when the sender list is empty,
        // because then no query runs.
        var result = 0
        params.senders.forEach { sender ->
            val deleter = dao.deleteBuilder()

            deleter.where().eq("sender", sender).and().eq("account", params.account)

            result += deleter.delete()
        }

        return CommandResult.CommonResponse(result)
    }

    data class DeleteActionParams(val account: String, val senders: List<String>)
}
