/*
 * Finds a login's stored thread representations in one folder for threads named by server id. It
 * runs a single query, with the thread filter as a subquery.
 */
package ru.pelraro.data.cmd.database.threads

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * The stored representations in a folder of the given threads (by their server ids) of a login.
 */
internal fun DatabaseCommand<*, *, *>.representationsOf(
    dao: Dao<MailThreadRepresentation, *>, login: String, threadIds: List<String>, folderId: Long
): List<MailThreadRepresentation> {
    val threads = getDaoForClass<MailThread, Int>(MailThread::class.java).queryBuilder()
    // Every value is bound as a SelectArg rather than written into the SQL. The subquery selects
    // the threads' generated ids, which the representation's thread column is matched against.
    threads.where().eq(MailThread.COL_NAME_ACCOUNT, SelectArg(login)).and().`in`(MailThread.COL_NAME_ID, threadIds.map { SelectArg(it) })
    return dao.queryBuilder().where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, SelectArg(folderId))
        .and().`in`(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threads.selectColumns(MailThread.COL_NAME_GENERATED_ID))
        .query()
}
