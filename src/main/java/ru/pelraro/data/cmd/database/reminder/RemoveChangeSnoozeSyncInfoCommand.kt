package ru.pelraro.data.cmd.database.reminder

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo

/**
 * Deletes the pending snooze changes of one message of a login, once they reached the server or
 * were rolled back. The count is the number deleted.
 */
class RemoveChangeSnoozeSyncInfoCommand(context: Context, params: Params) :
    DatabaseCommand<RemoveChangeSnoozeSyncInfoCommand.Params, ChangeSnoozeSyncInfo, Int>(context, ChangeSnoozeSyncInfo::class.java, params) {

    override fun executeOn(dao: Dao<ChangeSnoozeSyncInfo, Int>): CommandResult.CommonResponse<ChangeSnoozeSyncInfo, Int> {
        val builder = dao.deleteBuilder()
        builder.where().eq(ChangeSnoozeSyncInfo.COL_NAME_LOGIN, SelectArg(params.login))
            .and().eq(ChangeSnoozeSyncInfo.COL_NAME_MESSAGE_ID, SelectArg(params.messageId))
        return CommandResult.CommonResponse(builder.delete())
    }

    data class Params(val login: String, val messageId: String)
}
