/*
 * Records delete actions for one account, all stamped with one shared date. It skips whitelisted
 * senders and mails that are already recorded. Each sender is reduced to its parsed email before
 * the whitelist lookup and before storage. The command returns the total number of rows created
 * across the whole list.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.karma.DeleteActionEntity
import ru.pelraro.karma.KarmaWhitelistEntity
import ru.pelraro.logic.content.ParsedAddress

class SaveMessageDeleteActionCommand(context: Context, params: SaveMessageDeleteActionCommand.Params)
    : DatabaseCommand<SaveMessageDeleteActionCommand.Params, DeleteActionEntity, Int>(context, DeleteActionEntity::class.java, params) {

    private fun saveDeleteAction(dao: Dao<DeleteActionEntity, Int>, whitelistDao: Dao<KarmaWhitelistEntity, String>, deleteAction: KarmaDegradation): Int {
        val sender = deleteAction.sender
        val email = ParsedAddress(sender).email

        val whitelisted = whitelistDao.queryBuilder().where().eq("sender", email).and().eq("account", params.account).countOf()

        // A row is created only when the whitelist count is not exactly 1 and the count of stored
        // actions for this mail is not exactly 1. Otherwise 0 is added to the sum. The create call
        // returns how many rows it inserted.
        return when {
            whitelisted != 1L && dao.queryBuilder().where().eq("mail", deleteAction.msgId).and()
                    .eq("account", params.account)
                    .countOf() != 1L -> dao.create(DeleteActionEntity(params.account, deleteAction.msgId, email, params.date, deleteAction.weight))
            else -> 0
        }
    }

    override fun executeOn(dao: Dao<DeleteActionEntity, Int>): CommandResult.CommonResponse<DeleteActionEntity, Int> {
        val whitelistDao = getDaoForClass<KarmaWhitelistEntity, String>(KarmaWhitelistEntity::class.java)

        val saved = params.deleteActions.sumBy { saveDeleteAction(dao, whitelistDao, it) }

        return CommandResult.CommonResponse(saved)
    }

    data class Params(val account: String, val date: Long, val deleteActions: List<KarmaDegradation>)
}
