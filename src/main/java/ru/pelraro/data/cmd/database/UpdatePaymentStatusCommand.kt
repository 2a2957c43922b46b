/*
 * Sets a new status on one payment entry inside the JSON meta of a message and of the thread
 * representations tied to it, summing the rows each DAO update reports. executeOn first updates
 * the message, then the representation of its own thread in its folder when that representation's
 * last message is this one; otherwise it tries the thread and folder from Params. Last, every
 * representation whose last column equals the message id is rewritten. Each write goes through
 * updateStatusInMeta, which leaves the JSON unchanged when the entry is missing or the status
 * change is not allowed.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.json.JSONArray
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.util.log.Log

class UpdatePaymentStatusCommand(context: Context, params: Params) :
        DatabaseCommand<UpdatePaymentStatusCommand.Params, MailMessage, String>(context, MailMessage::class.java, params) {
    companion object {
        private val log = Log.getLog(UpdatePaymentStatusCommand::class.java)
    }

    private fun findMessage(account: String, messageId: String) =
            getDao(MailMessage::class.java).queryBuilder().where()
                    .eq("_id", messageId)
                    .and().eq("account", account)
                    .queryForFirst()

    private fun findThreadRepresentationsByLastMessage(messageId: String) =
            getDao(MailThreadRepresentation::class.java).queryBuilder().where()
                    .eq("last", messageId)
                    .query()

    /**
     * Builds a subquery that selects the numeric id of the MailThread matching the thread id and
     * account, then matches representations in the given folder whose mail_thread is in it. The
     * where on the subquery is set before the outer query runs.
     */
    private fun findThreadRepresentation(account: String, threadId: String, folderId: Long): MailThreadRepresentation? {
        val mailThreadsIds = getDao(MailThread::class.java).queryBuilder().apply {
            selectColumns("id")
        }
        mailThreadsIds.where()
                .eq("_id", threadId)
                .and().eq("account", account)
        return getDao(MailThreadRepresentation::class.java).queryBuilder().where()
                .eq("folder_id", folderId)
                .and().`in`("mail_thread", mailThreadsIds)
                .queryForFirst()
    }

    private fun updateStatusInMeta(meta: String): String {
        // Parsing happens outside the try, so meta that is not a JSON array throws out of this
        // method and out of executeOn.
        val mailPaymentsMetaJsonArray = JSONArray(meta)
        try {
            // findIndexOfType returns -1 when no entry of this type and index exists; nothing then
            // changes, and the original entries are re-serialized.
            MailPaymentsMetaUtils.findIndexOfType(params.getMetaType(), params.getIndex(), mailPaymentsMetaJsonArray).takeIf { it != -1 }?.let {
                mailPaymentsMetaJsonArray.getJSONObject(it).let {
                    if (MailPaymentsMetaUtils.isStatusChangeAllowed(it, params.getNewStatus())) {
                        log.d("Updating payment status to ${params.getNewStatus()}")
                        it.put("status", params.getNewStatus().toJsonValue())
                    } else {
                        log.w("Update is restricted because of payment status conflict!")
                    }
                }
            }
        } catch (e: Exception) {
            log.e("Updating status failed!", e)
        }
        return mailPaymentsMetaJsonArray.toString()
    }

    override fun executeOn(messageDao: Dao<MailMessage, String>): CommandResult.CommonResponse<MailMessage, String> {
        var updatedRowsCount = 0
        // Set only when the message's own thread representation was updated, which suppresses the
        // fallback to the thread from Params.
        var alreadyUpdatedThreads = false

        findMessage(params.getAccount(), params.getMessageId())?.apply {
            mailPaymentsMeta = updateStatusInMeta(mailPaymentsMeta)
            updatedRowsCount += messageDao.update(this)
            mailThreadId?.let {
                findThreadRepresentation(params.getAccount(), it, folderId)
            }?.takeIf { it.lastMessageId == id }?.apply {
                alreadyUpdatedThreads = true
                mailPaymentsMeta = updateStatusInMeta(mailPaymentsMeta)
                updatedRowsCount += getDao(MailThreadRepresentation::class.java).update(this)
            }
        }

        // Fall back to the thread given in the params when the message's own thread was not updated
        if (!alreadyUpdatedThreads) {
            // The fallback needs a non-blank thread id and a non-null folder id; if either is
            // missing, it is skipped.
            params.getThreadId()?.takeUnless { it.isBlank() }?.let { threadId ->
                params.getFolderId()?.let { folderId ->
                    findThreadRepresentation(params.getAccount(), threadId, folderId)
                }?.apply {
                    mailPaymentsMeta = updateStatusInMeta(mailPaymentsMeta)
                    updatedRowsCount += getDao(MailThreadRepresentation::class.java).update(this)
                }
            }
        }

        // Matches on the last column alone, with no account or folder filter.
        findThreadRepresentationsByLastMessage(params.getMessageId())?.forEach {
            it.mailPaymentsMeta = updateStatusInMeta(it.mailPaymentsMeta)
            updatedRowsCount += getDao(MailThreadRepresentation::class.java).update(it)
        }

        return CommandResult.CommonResponse(updatedRowsCount)
    }

    /**
     * threadId and folderId are nullable because only the fallback branch reads them; index picks
     * which entry of metaType is changed.
     */
    data class Params(private val account: String,
                      private val messageId: String,
                      private val threadId: String?,
                      private val folderId: Long?,
                      private val newStatus: MailPaymentsMeta.Status,
                      private val metaType: MailPaymentsMeta.Type,
                      private val index: Int) {
        fun getAccount(): String {
            return account
        }

        fun getFolderId(): Long? {
            return folderId
        }

        fun getIndex(): Int {
            return index
        }

        fun getMessageId(): String {
            return messageId
        }

        fun getMetaType(): MailPaymentsMeta.Type {
            return metaType
        }

        fun getNewStatus(): MailPaymentsMeta.Status {
            return newStatus
        }

        fun getThreadId(): String? {
            return threadId
        }
    }
}
