/*
 * Fetches the unsubscribe sync info row whose id equals the given parameter, which may be null. It
 * returns that row together with a count.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.KarmaUnsubscribeInfo

class SelectKarmaUnsubscribeSyncInfoCommand(context: Context, params: Int?)
    : DatabaseCommand<Int?, KarmaUnsubscribeInfo, Int>(context, KarmaUnsubscribeInfo::class.java, params) {
    override fun executeOn(dao: Dao<KarmaUnsubscribeInfo, Int>): CommandResult.CommonResponse<KarmaUnsubscribeInfo, Int> {
        val result = dao.queryBuilder().where().eq("id", params).queryForFirst()

        // The count is 1 when a row was found and 0 otherwise.
        return CommandResult.CommonResponse(result, result?.let {
            1
        } ?: 0)
    }
}
