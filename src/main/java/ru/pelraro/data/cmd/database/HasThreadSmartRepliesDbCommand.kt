/*
 * Performs the same check as for a single message, but on a thread: reports whether the thread
 * with id params.data in params.account is flagged with smart replies.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailThread
import ru.pelraro.network.NetworkParams

internal class HasThreadSmartRepliesDbCommand(context: Context, params: NetworkParams<String>) :
    DatabaseCommand<NetworkParams<String>, MailThread, String>(context, MailThread::class.java, params) {
    override fun executeOn(dao: Dao<MailThread, String>): CommandResult.CommonResponse<MailThread, String> {
        val threadHasSmartReplyField = "with_smart_reply"
        // Only the with_smart_reply column is loaded, and a thread absent from the database yields
        // false.
        val threadHasReplies = dao.queryBuilder()
            .selectColumns(threadHasSmartReplyField)
            .where()
            .eq("account", params.account)
            .and()
            .eq("_id", params.data)
            .queryForFirst()
            ?.hasSmartReply() ?: false
        return CommandResult.CommonResponse(threadHasReplies)
    }
}
