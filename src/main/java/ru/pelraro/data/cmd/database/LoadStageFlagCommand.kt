/*
 * Reads the smart reply stage flag of one stored message content, matched by the id in params.data
 * and by the account, and returns false when no row matches.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse

import java.sql.SQLException

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.network.NetworkParams

class LoadStageFlagCommand(context: Context, params: NetworkParams<String>) : DatabaseCommand<NetworkParams<String>, MailMessageContent, String>(context, MailMessageContent::class.java, params) {
    /**
     * Selecting just the smart_reply_stage column keeps the query narrow, and only
     * isSmartReplyStage is read from the returned object.
     */
    @Throws(SQLException::class)
    override fun executeOn(dao: Dao<MailMessageContent, String>): CommonResponse<MailMessageContent, String> = CommonResponse(
            dao.queryBuilder().selectColumns("smart_reply_stage").where().eq("_id", params.data).and()
                    .eq("account", params.account).queryForFirst()?.isSmartReplyStage ?: false)
}
