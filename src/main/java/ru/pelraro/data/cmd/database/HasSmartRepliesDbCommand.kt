/*
 * Tells whether one message, identified by the string in params.data within params.account, is
 * flagged as having smart replies, and answers with a Boolean in the common response.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.network.NetworkParams

internal class HasSmartRepliesDbCommand(context: Context, params: NetworkParams<String>) :
    DatabaseCommand<NetworkParams<String>, MailMessageContent, String>(context, MailMessageContent::class.java, params) {
    override fun executeOn(dao: Dao<MailMessageContent, String>): CommandResult.CommonResponse<MailMessageContent, String> {
        val hasSmartReplyField = "smart_reply"
        // Only the smart_reply column is selected, and when no message row matches, the answer is
        // false.
        val hasReplies = dao.queryBuilder()
                .selectColumns(hasSmartReplyField)
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.data)
                .queryForFirst()
                ?.isSmartReply ?: false
        return CommandResult.CommonResponse(hasReplies)
    }
}
