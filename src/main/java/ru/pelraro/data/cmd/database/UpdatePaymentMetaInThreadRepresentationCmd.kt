/*
 * Updates the payment meta stored on a thread representation rather than on a message. The thread
 * row is found first by its string id and account. The representation is then taken from that
 * thread's generated id within one folder, its meta passes through the inherited updateMeta, and
 * the row is written back. If either lookup finds nothing, nothing is written and the count is 0.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.json.JSONObject
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaInThreadRepresentationCmd")
class UpdatePaymentMetaInThreadRepresentationCmd(
    context: Context,
    private val params: ThreadParams
) : UpdatePaymentMetaBaseCmd<MailThreadRepresentation>(context, params, MailThreadRepresentation::class.java) {
    companion object {
        private val log = Log.getLog(UpdatePaymentMetaInThreadRepresentationCmd::class.java)
    }

    /**
     * Returns the first MailThread with this _id and account, or null, so that the caller can skip
     * the second lookup.
     */
    private fun findThread(threadId: String, account: String) =
        getDao(MailThread::class.java).queryBuilder().where().eq("_id", threadId)
            .and().eq("account", account)
            .queryForFirst()

    override fun update(dao: Dao<MailThreadRepresentation, String>): CommandResult.CommonResponse<MailThreadRepresentation, String> {
        var changedCount = 0

        // The representation is looked up by folder and the thread's generated id
        findThread(params.getThreadId(), params.getAccount())?.let {
            // Runs only when a thread was found; queryForFirst takes one row even if the folder
            // holds several for that thread.
            dao.queryBuilder().where()
                .eq("folder_id", params.getFolderId())
                .and().eq("mail_thread", it.generatedId)
                .queryForFirst()
        }?.apply {
            // Reached only when both lookups succeed; otherwise changedCount stays 0.
            mailPaymentsMeta = updateMeta(mailPaymentsMeta)
            changedCount = dao.update(this)
            log.d("Updated rows: $changedCount")
        }

        return CommandResult.CommonResponse(changedCount)
    }

    interface ThreadParams : UpdatePaymentMetaBaseCmd.Params {
        fun getAccount(): String
        /**
         * The folder id narrows only the representation lookup; the thread lookup uses just the
         * thread id and account.
         */
        fun getFolderId(): Long
        fun getThreadId(): String
    }

    class MetaThreadParams(private val account: String,
                           private val threadId: String,
                           private val folderId: Long,
                           metaType: MailPaymentsMeta.Type,
                           index: Int,
                           updatedFields: JSONObject) : UpdatePaymentMetaBaseCmd.MetaParams(metaType, index, updatedFields), ThreadParams {
        override fun getAccount() = account
        override fun getFolderId() = folderId
        override fun getThreadId() = threadId
    }

    class JsonThreadParams(private val account: String,
                           private val threadId: String,
                           private val folderId: Long,
                           metaJsonArray: String) : UpdatePaymentMetaBaseCmd.JsonParams(metaJsonArray), ThreadParams {
        override fun getAccount() = account
        override fun getFolderId() = folderId
        override fun getThreadId() = threadId
    }
}
