package ru.pelraro.data.cmd.database.references

import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.DaoProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityType
import java.sql.SQLException

/**
 * Deletes the account's letters that no reference points to any longer, letters kept as part of a
 * thread aside unless they lie in a folder listed by letter references or in emptiedFolder, whose
 * whole list came back empty (a letter that left such a folder's list has left the folder); with
 * threads set, also the account's thread representations that no reference points to. The result
 * is the number of deleted rows. The rows go through the DAOs' own deletes, so the cache the lists
 * read drops them too.
 */
class UnreferredEntityCleaner(daoProvider: DaoProvider) : ReferenceBaseDbCmd(daoProvider) {

    @JvmOverloads
    @Throws(SQLException::class)
    fun cleanUp(account: String, threads: Boolean, emptiedFolder: Long? = null): Int {
        var removed = deleteUnreferred(account, MailEntityType.MESSAGE, emptiedFolder)
        if (threads) {
            removed += deleteUnreferred(account, MailEntityType.THREAD)
        }
        return removed
    }

    private fun referencedIds(account: String, type: MailEntityType) = getReferenceDao().queryBuilder()
        .selectColumns("entity_id")
        .apply { where().eq("account", SelectArg(account)).and().eq("entity_type", SelectArg(type)) }

    private fun deleteUnreferred(account: String, type: MailEntityType, emptiedFolder: Long? = null): Int {
        return if (type == MailEntityType.MESSAGE) {
            val listedFolders = getReferenceDao().queryBuilder().distinct().selectColumns("container_id")
                .apply { where().eq("account", SelectArg(account)).and().eq("entity_type", SelectArg(type))
                    .and().eq("container_type", MailEntityContainerType.FOLDER) }
                .query().map { it.containerId.toLong() } + listOfNotNull(emptiedFolder)
            val where = getMessageDao().queryBuilder().where()
            where.and(where.eq(MailMessage.COL_NAME_ACCOUNT, SelectArg(account)),
                where.notIn(MailMessage.COL_NAME_ID, referencedIds(account, type)),
                where.or(where.isNull(MailMessage.COL_NAME_MAIL_THREAD_ID), where.`in`(MailMessage.COL_NAME_FOLDER, listedFolders.map { SelectArg(it) })))
            getMessageDao().delete(where.query())
        } else {
            val accountThreads = getThreadDao().queryBuilder().selectColumns("id")
                .apply { where().eq("account", SelectArg(account)) }
            getThreadRepresentationDao().delete(getThreadRepresentationDao().queryBuilder().where()
                .`in`(MailThreadRepresentation.COL_NAME_MAIL_THREAD, accountThreads)
                .and().notIn(MailThreadRepresentation.COL_NAME_MAIL_THREAD, referencedIds(account, type)).query())
        }
    }
}
