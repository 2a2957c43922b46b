/*
 * Whitelists a sender for one account and removes the delete actions recorded for that sender. The
 * sender is first reduced to its parsed email. That way the whitelist row and the delete filter
 * use the same form that SaveMessageDeleteActionCommand stores and checks.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.karma.DeleteActionEntity
import ru.pelraro.karma.KarmaWhitelistEntity
import ru.pelraro.logic.content.ParsedAddress

class WhitelistSenderCommand(context: Context, account: String, sender: String)
    : DatabaseCommand<WhitelistSenderCommand.Params, KarmaWhitelistEntity, String>(context, KarmaWhitelistEntity::class.java, WhitelistSenderCommand.Params(account, sender)) {
    override fun executeOn(dao: Dao<KarmaWhitelistEntity, String>): CommandResult.CommonResponse<KarmaWhitelistEntity, String> {
        val sender = ParsedAddress(params.sender).email

        val creations = dao.create(KarmaWhitelistEntity(sender, params.account))

        val deleteBuilder = getDao(DeleteActionEntity::class.java).deleteBuilder()

        deleteBuilder.where().eq("sender", sender).and().eq("account", params.account)

        // The result is created rows plus deleted rows. For example, 1 insert and 3 removed
        // actions give 4.
        val result = creations + deleteBuilder.delete()

        return CommandResult.CommonResponse(result)
    }

    data class Params(val account: String, val sender: String)
}
