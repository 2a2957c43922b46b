/*
 * Gathers karma penalties for one account from newsletter mail in folder 500002 that has bit 16
 * set in its change flags. Each new single message yields weight 1 with its own id. Each thread
 * representation, limited to the account through a join with the thread table, yields its unread
 * count as weight and its last message id. The two lists are joined end to end without merging, so
 * one sender can appear several times.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

class CollectBadKarmaSendersCommand(context: Context, account: String)
    : DatabaseCommand<String, MailMessage, String>(context, MailMessage::class.java, account) {
    override fun executeOn(dao: Dao<MailMessage, String>): CommandResult.CommonResponse<MailMessage, String> {
        // only entries whose change flags include bit 16
        val filteredMessages = dao.queryBuilder().where().eq("account", params).and().eq("mFolder", 500002L)
                .and().eq("is_newsletter", true)
                .and().eq("is_new", true)
                .and().raw("changes & 16 == 16")
                .query()?.map {
                    KarmaDegradation(it.from, it.id, 1)
                } ?: emptyList()

        val joinOnThreadBuilder = getDao(MailThread::class.java)
                .queryBuilder()

        // The account filter is set on the joined builder. The join applies it to the
        // representation query, which has no account condition of its own.
        joinOnThreadBuilder.where().eq("account", params)

        val unreadGroupedByThread = getDao(MailThreadRepresentation::class.java)
                .queryBuilder()
                .join(joinOnThreadBuilder)
                .where()
                .eq("folder_id", 500002L)
                .and().eq("is_newsletter", true)
                .and().raw("changes & 16 == 16")
                .query()?.map { thread ->
                    KarmaDegradation(thread.from, thread.lastMessageId, thread.unreadCount)
                } ?: emptyList()

        val result = filteredMessages + unreadGroupedByThread

        return CommandResult.CommonResponse(result)
    }
}
