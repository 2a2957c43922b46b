/*
 * Loads one stored mail message by id and account, passes its payment meta through the inherited
 * updateMeta, and writes the row back, returning how many rows changed. The two parameter classes
 * differ only in the base parameters they carry: either a type, index and field object, or a raw
 * JSON array string. Both supply the same message keys.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import org.json.JSONObject
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UpdatePaymentMetaInMessageCmd")
class UpdatePaymentMetaInMessageCmd(
    context: Context,
    private val params: MessageParams
) : UpdatePaymentMetaBaseCmd<MailMessage>(context, params, MailMessage::class.java) {
    companion object {
        private val log = Log.getLog(UpdatePaymentMetaInMessageCmd::class.java)
    }

    /**
     * Both _id and account must match; if no row does, apply is skipped and the response carries
     * 0.
     */
    override fun update(dao: Dao<MailMessage, String>): CommandResult.CommonResponse<MailMessage, String> {
        var changedCount = 0

        dao.queryBuilder().where().eq("_id", params.getMessageId())
            .and().eq("account", params.getAccount())
            .queryForFirst()?.apply {
                mailPaymentsMeta = updateMeta(mailPaymentsMeta)
                // The meta is replaced before dao.update so that the write includes it; the count
                // is whatever the DAO reports.
                changedCount = dao.update(this)
                log.d("Updated rows: $changedCount")
            }

        return CommandResult.CommonResponse(changedCount)
    }

    interface MessageParams : UpdatePaymentMetaBaseCmd.Params {
        fun getMessageId(): String
        fun getAccount(): String
    }

    class MetaMessageParams(private val account: String,
                            private val messageId: String,
                            metaType: MailPaymentsMeta.Type,
                            index: Int,
                            updatedFields: JSONObject) : UpdatePaymentMetaBaseCmd.MetaParams(metaType, index, updatedFields), MessageParams {
        override fun getMessageId() = messageId
        override fun getAccount(): String = account
    }

    class JsonMessageParams(private val account: String,
                            private val messageId: String,
                            metaJsonArray: String) : UpdatePaymentMetaBaseCmd.JsonParams(metaJsonArray), MessageParams {
        override fun getMessageId() = messageId

        override fun getAccount(): String = account
    }
}
