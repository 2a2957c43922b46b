package ru.pelraro.data.cmd.database.references

import ru.pelraro.data.cmd.database.DaoProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailEntityType
import java.sql.SQLException

/**
 * Deletes the account's letters that no reference points to any longer, letters kept as part of a
 * thread aside; with threads set, also the account's thread representations that no reference
 * points to. The result is the number of deleted rows.
 */
class UnreferredEntityCleaner(daoProvider: DaoProvider) : ReferenceBaseDbCmd(daoProvider) {

    @Throws(SQLException::class)
    fun cleanUp(account: String, threads: Boolean): Int {
        var removed = deleteUnreferred(account, MailEntityType.MESSAGE)
        if (threads) {
            removed += deleteUnreferred(account, MailEntityType.THREAD)
        }
        return removed
    }

    private fun referencedIds(account: String, type: MailEntityType) = getReferenceDao().queryBuilder()
        .selectColumns("entity_id")
        .apply { where().eq("account", account).and().eq("entity_type", type) }

    private fun deleteUnreferred(account: String, type: MailEntityType): Int {
        return if (type == MailEntityType.MESSAGE) {
            val delete = getMessageDao().deleteBuilder()
            delete.where().eq(MailMessage.COL_NAME_ACCOUNT, account)
                .and().isNull(MailMessage.COL_NAME_MAIL_THREAD_ID)
                .and().notIn(MailMessage.COL_NAME_ID, referencedIds(account, type))
            delete.delete()
        } else {
            val accountThreads = getThreadDao().queryBuilder().selectColumns("id")
                .apply { where().eq("account", account) }
            val delete = getThreadRepresentationDao().deleteBuilder()
            delete.where().`in`(MailThreadRepresentation.COL_NAME_MAIL_THREAD, accountThreads)
                .and().notIn(MailThreadRepresentation.COL_NAME_MAIL_THREAD, referencedIds(account, type))
            delete.delete()
        }
    }
}
