package ru.pelraro.data.cmd.database.threads.move

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.DatabaseCommand
import ru.pelraro.data.cmd.database.threads.representationsOf
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.util.DaoFactory
import ru.pelraro.util.push.NotificationHandler

/**
 * Moves threads of a login from one folder to another in the cache: their representations and
 * their letters in the folder go to the destination. The response's items are the representations
 * moved, the count is their number.
 */
class MoveThreadsDbCmd(context: Context, params: Params, daoFactory: DaoFactory) :
    DatabaseCommand<MoveThreadsDbCmd.Params, MailThreadRepresentation, Int>(context, MailThreadRepresentation::class.java, params) {

    /**
     * The ids of the letters moved: the threads' last letters in the folder and their other
     * letters the cache holds there (the server's move request names letters; MailboxCommandGroup
     * adds those of the threads the server lists there).
     */
    val movedMessageIds = LinkedHashSet<String>()

    override fun executeOn(dao: Dao<MailThreadRepresentation, Int>): CommandResult.CommonResponse<MailThreadRepresentation, Int> {
        val representations = representationsOf(dao, params.login, params.threadIds, params.folderId)
        // A move to the trash is a delete: change flag 16, which the karma counting reads.
        val deleted = if (params.destinationFolderId == 500002L) 16 else 0
        for (representation in representations) {
            representation.folderId = params.destinationFolderId
            representation.changes = representation.changes or deleted
            dao.update(representation)
            representation.lastMessageId?.let { movedMessageIds.add(it) }
        }
        // Each letter is updated as an entity, so the DAO's object cache holds the move too.
        val letters = getDaoForClass<MailMessage, String>(MailMessage::class.java)
        for (letter in letters.queryBuilder().where().eq(MailMessage.COL_NAME_ACCOUNT, SelectArg(params.login))
            .and().eq(MailMessage.COL_NAME_FOLDER, SelectArg(params.folderId))
            .and().`in`(MailMessage.COL_NAME_MAIL_THREAD_ID, params.threadIds.map { SelectArg(it) }).query()) {
            letter.folderId = params.destinationFolderId
            letter.changes = letter.changes or deleted
            letters.update(letter)
            movedMessageIds.add(letter.id)
        }
        // A letter moved to the trash is deleted: its push goes; a push of a letter moved elsewhere takes its folder.
        NotificationHandler.from(context).updatePushes(params.login, movedMessageIds,
            if (params.destinationFolderId == 500002L) null else params.destinationFolderId)
        return CommandResult.CommonResponse(representations)
    }

    /**
     * The threads, the folder they are in and the one they go to; flag is carried for the caller
     * (a folder move passes false) and does not change the move.
     */
    class Params @JvmOverloads constructor(
        val login: String,
        val threadIds: List<String>,
        val folderId: Long,
        val destinationFolderId: Long,
        val flag: Boolean = false
    )
}
