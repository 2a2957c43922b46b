/*
 * Replays a stored folder-wide move on the server, then updates the sync status of both folders in
 * the database. Construction queues either a remove-all or a move-all command. When that command
 * succeeds, the database update is queued next, and only a positive updated-row count turns the
 * result into OK. A failed server step copies its status, and a null syncInfo leaves NOT_EXECUTED.
 */
package ru.pelraro.logic.cmd.foldersync

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd
import ru.pelraro.data.cmd.server.MoveAllMessageCommand
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.content.ContentHelper
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider

internal class FolderMoveCommand(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        private val syncInfo: ChangeFolderMoveSyncInfo?
) : CommandGroup2() {
    init {
        setResult(CommandStatus.NOT_EXECUTED<Any>())
        enqueueMoveOrRemove()
    }

    private fun enqueueMoveOrRemove() {
        syncInfo?.let {
            with(syncInfo) {
                // Moving out of spam or trash into the permanent-trash destination is treated as
                // deletion, so it uses the remove command instead of a move.
                if (isPermanentRemoval(folderId, folderDestinationId)) {
                    val params = RemoveAllMessageCommand.Params(mailboxContext)
                            .withRemoveTime(localMoveTime)
                    // A spam source is flagged on the removal params.
                    if (FolderTypes.isSpam(folderId)) {
                        params.spamFolder()
                    }
                    addCommand(RemoveAllMessageCommand(context, params))
                } else {
                    val params = MoveAllMessageCommand.Params(folderId,
                            folderDestinationId,
                            ContentHelper.getLogin(mailboxContext),
                            ContentHelper.getAccount(mailboxContext))
                            .withMoveTime(localMoveTime)
                    addCommand(MoveAllMessageCommand(context, params))
                }
            }
        }
    }

    private fun updateSyncStatus() {
        syncInfo?.let {
            val login = mailboxContext.profile.login
            // Both the destination and the source folder are updated in one database command.
            val folders = listOf(it.folderDestinationId, it.folderId)
            val params = UpdateFolderSyncStatusDbCmd.Params(login, folders, true)
            addCommand(UpdateFolderSyncStatusDbCmd(context, params))
        }
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)

        // This branch queues the database step only on OK, so that step never runs after a failed
        // server call.
        when (command) {
            is MoveAllMessageCommand, is RemoveAllMessageCommand -> {
                if (result is CommandStatus.OK<*>) {
                    updateSyncStatus()
                } else {
                    setResult(command.result)
                }
            }

            is UpdateFolderSyncStatusDbCmd -> if (result != null &&
                    (result as CommandResult.CommonResponse<*, *>).count > 0) {
                setResult(CommandStatus.OK<Any>())
            }
        }

        return result
    }

    /**
     * A source that is neither spam nor trash gives false whatever the destination. For example,
     * spam to permanent trash gives true.
     */
    private fun isPermanentRemoval(folderId: Long, destinationId: Long) =
            (FolderTypes.isSpam(folderId) || FolderTypes.isTrash(folderId)) &&
                    FolderTypes.isPermamentTrash(destinationId)
}
