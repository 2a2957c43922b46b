package ru.pelraro.data.cmd.database.threads.mark

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.cmd.database.threads.representationsOf
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.util.push.NotificationHandler

/**
 * Marks threads of a login in a folder in the cache: their representations and their letters in
 * the folder get the flag or the unread state set or cleared (read threads count no unread
 * letters, unread ones all their letters in the folder, and the folder's unread counter loses or
 * gains the difference). The response's items are the representations marked, the count is their
 * number.
 */
class MarkThreadsDbCmd(context: Context, params: Params) :
    DatabaseCommand<MarkThreadsDbCmd.Params, MailThreadRepresentation, Int>(context, MailThreadRepresentation::class.java, params) {

    /**
     * The ids of the letters marked: the threads' last letters in the folder and their other
     * letters the cache holds there (the server's mark request names letters; MailboxCommandGroup
     * adds those of the threads the server lists there).
     */
    val markedMessageIds = LinkedHashSet<String>()

    override fun executeOn(dao: Dao<MailThreadRepresentation, Int>): CommandResult.CommonResponse<MailThreadRepresentation, Int> {
        val operation = params.operation
        val representations = representationsOf(dao, params.login, params.threadIds, params.folderId)
        var unreadTakenOff = 0
        for (representation in representations) {
            when (operation) {
                MarkOperation.FLAG_SET, MarkOperation.FLAG_UNSET -> representation.setFlagged(operation == MarkOperation.FLAG_SET)
                MarkOperation.UNREAD_SET, MarkOperation.UNREAD_UNSET -> {
                    representation.setUnread(operation == MarkOperation.UNREAD_SET)
                    // Marked unread, all the thread's letters in the folder count (the server marks them all).
                    val unread = if (operation == MarkOperation.UNREAD_SET) maxOf(1, representation.mailThread.actualMessagesCount) else 0
                    unreadTakenOff += representation.unreadCount - unread
                    representation.setUnreadCount(unread)
                }
            }
            dao.update(representation)
            representation.lastMessageId?.let { markedMessageIds.add(it) }
        }
        if (unreadTakenOff != 0) {
            // The folder is updated as an entity, so the folder lists (the drawer's counts) show it.
            val folders = getDaoForClass<MailBoxFolder, Long>(MailBoxFolder::class.java)
            for (folder in folders.queryBuilder().where().eq(MailBoxFolder.COL_NAME_ID, SelectArg(params.folderId))
                .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, SelectArg(params.login)).query()) {
                folder.setUnreadCount(maxOf(0, folder.unreadMessagesCount - unreadTakenOff))
                folders.update(folder)
            }
        }
        // Each letter is updated as an entity, so the DAO's object cache holds the mark too.
        val letters = getDaoForClass<MailMessage, String>(MailMessage::class.java)
        for (letter in letters.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, SelectArg(params.login))
            .and().eq(MailMessage.COL_NAME_FOLDER, SelectArg(params.folderId))
            .and().`in`(MailMessage.COL_NAME_MAIL_THREAD_ID, params.threadIds.map { SelectArg(it) }).query()) {
            when (operation) {
                MarkOperation.FLAG_SET, MarkOperation.FLAG_UNSET -> letter.setFlagged(operation == MarkOperation.FLAG_SET)
                MarkOperation.UNREAD_SET, MarkOperation.UNREAD_UNSET -> letter.setUnread(operation == MarkOperation.UNREAD_SET)
            }
            letters.update(letter)
            markedMessageIds.add(letter.id)
        }
        if (operation == MarkOperation.UNREAD_UNSET) {
            NotificationHandler.from(context).updatePushes(params.login, markedMessageIds, null)
        }
        return CommandResult.CommonResponse(representations)
    }

    class Params(val operation: MarkOperation, val threadIds: List<String>, val login: String, val folderId: Long)
}
