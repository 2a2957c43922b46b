/*
 * Reads the stored smart replies of one message in one account together with that message's
 * smart-reply stage flag, and returns both as a single SmartReplyInfo.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo

internal class GetSmartRepliesDbCommand(
    context: Context,
    params: GetSmartRepliesDbCommand.Param
) : DatabaseCommand<GetSmartRepliesDbCommand.Param, SmartReply, Int>(context, SmartReply::class.java, params) {

    override fun executeOn(dao: Dao<SmartReply, Int>): CommandResult.CommonResponse<SmartReply, Int> {
        val replies = dao.queryBuilder().where()
                .eq("account", params.account).and()
                .eq("message_id", params.msgId)
                .query()

        // Only the smart_reply_stage column is requested, so just that field of the returned row
        // is meant to be read.
        val message = getDaoForClass<MailMessageContent, String>(MailMessageContent::class.java)
                .queryBuilder()
                .selectColumns("smart_reply_stage")
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.msgId)
                .queryForFirst()
        // A missing message row counts as no stage, so replies can come back paired with false.
        val hasSmartReplyStage = message?.isSmartReplyStage ?: false
        return CommandResult.CommonResponse(SmartReplyInfo(replies, hasSmartReplyStage))
    }

    data class Param(
        val account: String,
        val msgId: String
    )
}
