/*
 * Moves the threads of several folders as one command group. The group starts with a single
 * GetFoldersThreadsDbCmd, whose folder-to-thread-ids map then queues one MoveThreadsDbCmd per
 * folder. Each move result is stored in FolderInfoStorage, and once no command is left the merged
 * result becomes the group's result. An error from the lookup clears the remaining commands and
 * becomes the result instead.
 */
package ru.pelraro.data.cmd.database.folders.move

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.cmd.database.folders.FolderInfoStorage
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.StateKeeperFactory

class MoveFoldersCmd(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        folderInfos: List<FolderInfo>,
        private val lastUpdateTime: Long
) : CommandGroup2() {

    private val folderInfoStorage = FolderInfoStorage(context)

    init {
        // This is replaced below only on a lookup error or after the last move; if the lookup
        // yields no folders, no move is queued to replace it.
        result = CommandStatus.NOT_EXECUTED<Any?>()
        addCommand(GetFoldersThreadsDbCmd(context, folderInfos, mailboxContext))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, executorProvider: ExecutorProvider): R {
        var commandResult: Any? = super.onExecuteCommand(command, executorProvider)
        if (command is GetFoldersThreadsDbCmd) {
            val response = commandResult as CommandResult.CommonResponse<*, *>
            if (response.hasError()) {
                // Dropping the queued commands ends the group, so nothing runs after a failed
                // lookup.
                removeAllCommands()
                val errorResponse = CommandResult.CommonResponse<Any?, Any?>(response.error)
                result = errorResponse
                return errorResponse as R
            }
            if (response.item is Map<*, *>) {
                val folderMap =  response.item as Map<Long, List<String>>
                val daoFactory = StateKeeperFactory.locate2(context).daoFactory
                // For example, a map of 5 to [a, b] and 7 to [c] queues two moves. Each move
                // carries the account login, that folder's thread ids, the folder id and the
                // shared lastUpdateTime.
                for ((key, value) in folderMap ) {
                    addCommand(MoveThreadsDbCmd(context,
                            MoveThreadsDbCmd.Params(mailboxContext.profile.login, value, key, lastUpdateTime, false),
                            daoFactory))
                }

            }

        } else if (command is MoveThreadsDbCmd) {
            val response = commandResult as CommandResult.CommonResponse<*, *>
            folderInfoStorage.addResult(response)
            // Results are merged only after the last queued move; earlier moves return their own
            // response.
            if (!hasMoreCommands()) {
                commandResult = CommandResult.CommonResponse<Any?, Any?>(folderInfoStorage.getMergedResult())
                setResult(commandResult)
            }
        }
        return commandResult as R
    }
}
