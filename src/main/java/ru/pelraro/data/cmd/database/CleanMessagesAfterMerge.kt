/*
 * Deletes a folder's messages whose mail_thread_id points to a thread row that no longer exists.
 * It does this with a correlated NOT EXISTS subquery against the thread table and returns the
 * number of deleted rows.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

class CleanMessagesAfterMerge(context: Context, params: Params) : DatabaseCommand<CleanMessagesAfterMerge.Params, MailMessage, String>(context, MailMessage::class.java, params) {

    // Deletes the folder's threaded messages whose thread no longer exists
    override fun executeOn(dao: Dao<MailMessage, String>): CommonResponse<MailMessage, String> {
        val threadSubQuery = getDao(MailThread::class.java).queryBuilder()
        // This raw condition ties the subquery to the outer message row: a thread counts as
        // present when its _id equals the message's mail_thread_id.
        threadSubQuery.where().raw(String.format("%s = %s.%s", "mail_thread_id", "mail_thread", "_id"))

        return CommonResponse(dao.deleteBuilder().apply {
            where().eq("account", params.account).and().eq("mFolder", params.folderId).and()
                    .isNotNull("mail_thread_id").and()
                    .not().exists(threadSubQuery)
        }.delete())
    }

    data class Params(var account: String? = null, var folderId: Long = 0)

}
