/*
 * Maps each requested folder to the ids of the mail threads it shows for the current account. For
 * every FolderInfo, a thread representation query is filtered by folder and by a subquery of
 * thread rows owned by the profile login. Its rows are reduced to thread ids, and executeOn
 * gathers these lists into a map keyed by folder id.
 */
package ru.pelraro.data.cmd.database.folders.move

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailboxContext

class GetFoldersThreadsDbCmd(context: Context, params: List<FolderInfo>, private val mailboxContext: MailboxContext)
    : DatabaseCommand<List<FolderInfo>, MailMessage, String>(context, MailMessage::class.java, params) {

    /**
     * The in-clause compares mail_thread with the id column of the account's threads, so another
     * account's threads in the same folder are left out.
     */
    private fun buildThreadRepresentationQuery(folderId: Long): QueryBuilder<MailThreadRepresentation, Int> {
        val queryBuilder = getDaoForClass<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java).queryBuilder()
        queryBuilder.where()
                .eq("folder_id", folderId)
                .and()
                .`in`("mail_thread", buildThreadSubQuery().selectColumns("id"))
        return queryBuilder
    }

    private fun getThreadIdsInFolder(folderId: Long): List<String> {
        return buildThreadRepresentationQuery(folderId)
                .iterator()
                .asSequence()
                .map { it.mailThreadId }
                .toList()
    }

    private fun buildThreadSubQuery(): QueryBuilder<MailThread, String> {
        val queryBuilder = getDao(MailThread::class.java).queryBuilder()
        queryBuilder.where()
                .eq("account", mailboxContext.profile.login)
        return queryBuilder
    }

    override fun executeOn(dao: Dao<MailMessage, String>): CommandResult.CommonResponse<MailMessage, String> {
        // If two FolderInfo entries share a folder id, the later thread list replaces the earlier
        // one in the map.
        val folderIds = getParams().associateBy ({it.folderId}, { getThreadIdsInFolder(it.folderId) } )
        return CommandResult.CommonResponse(folderIds)
    }

}
