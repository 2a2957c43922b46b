/*
 * Finds the sender with the largest summed delete weight in one account since a given date,
 * provided that sum reaches the threshold. The raw SQL groups delete actions by sender and keeps
 * groups whose sum is at least minDeleteAmount. It then takes only the top group, and that group's
 * sender and largest mail value become a KarmaManager.KarmaState.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.karma.DeleteActionEntity
import ru.pelraro.karma.KarmaManager

class FindMostIrritatingSenderCommand(context: Context, params: FindMostIrritatingSenderCommand.Params)
    : DatabaseCommand<FindMostIrritatingSenderCommand.Params, DeleteActionEntity, String>(context, DeleteActionEntity::class.java, params) {
    override fun executeOn(dao: Dao<DeleteActionEntity, String>): CommandResult.CommonResponse<DeleteActionEntity, String> {
        val trimmedRaw = dao.queryRaw("select sender, max(mail), sum(weight) as amount from delete_action where delete_date >= ? and account = ? group by sender having amount >= ${params.minDeleteAmount} order by amount desc limit 1;", params.sinceDate.toString(), params.account).firstResult

        // When no group qualifies, the query returns no row and the state is null.
        val mostIrritatingSender = trimmedRaw?.let { row ->
            KarmaManager.KarmaState(row[0], row[1])
        }

        return CommandResult.CommonResponse(mostIrritatingSender)
    }

    data class Params(val account: String, val sinceDate: Long, val minDeleteAmount: Int)
}
