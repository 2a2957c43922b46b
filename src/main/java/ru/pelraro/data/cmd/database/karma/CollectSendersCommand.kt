/*
 * Looks up the sender of each given mail id within one account and returns each sender found only
 * once.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.MailMessage

class CollectSendersCommand(context: Context, account: String, mailIds: List<String>)
    : DatabaseCommand<CollectSendersCommand.Params, MailMessage, String>(context, MailMessage::class.java,
        CollectSendersCommand.Params(account, mailIds)) {

    override fun executeOn(dao: Dao<MailMessage, String>): CommandResult.CommonResponse<MailMessage, String> {
        // This runs one query per id and reads only the id and sender columns. An id with no row
        // gives null. For example, senders x, x and null become [x, null] after distinct, and then
        // [x].
        val result = params.mailIds.map { id ->
            dao.queryBuilder().selectColumns("_id", "from_full").where().eq("account", params.account).and().eq("_id", id).queryForFirst()?.from
        }.distinct().filterNotNull()

        return CommandResult.CommonResponse(result)
    }
    data class Params(val account: String, val mailIds: List<String>)
}
