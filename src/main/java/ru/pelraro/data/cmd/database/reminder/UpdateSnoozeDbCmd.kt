package ru.pelraro.data.cmd.database.reminder

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Stores the snooze date of one message of the account. The response's data is the snooze date the
 * message held before (0 when it was not snoozed), so that a failed sync can roll it back; without
 * such a message nothing is written and the data is -1. The letters' observers are told of a written date.
 */
class UpdateSnoozeDbCmd(context: Context, params: Params) :
    DatabaseCommand<UpdateSnoozeDbCmd.Params, MailMessage, String>(context, MailMessage::class.java, params) {

    override fun executeOn(dao: Dao<MailMessage, String>): CommandResult.CommonResponse<MailMessage, String> {
        val message = dao.queryBuilder().where().eq(MailMessage.COL_NAME_ID, SelectArg(params.messageId))
            .and().eq(MailMessage.COL_NAME_ACCOUNT, SelectArg(params.account))
            .queryForFirst() ?: return CommandResult.CommonResponse(-1L as Any, 0)
        val prevSnoozeDate = message.snoozeDate
        message.snoozeDate = params.snoozeDate
        val updated = dao.update(message)
        CommonDataManager.from(context).notifyResourceChangedOnMain(MailMessage.getContentUri(params.account))
        return CommandResult.CommonResponse(prevSnoozeDate as Any, updated)
    }

    data class Params(val account: String, val messageId: String, val snoozeDate: Long)
}
