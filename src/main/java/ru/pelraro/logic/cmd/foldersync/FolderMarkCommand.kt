/*
 * Replays a stored "mark all messages in a folder" operation on the server. With a null syncInfo
 * nothing is queued and the result stays NOT_EXECUTED. Otherwise the single
 * MarkAllMessageCommand's returned status becomes the group's result.
 */
package ru.pelraro.logic.cmd.foldersync

import android.content.Context
import ru.pelraro.data.cmd.server.MarkAllMessageCommand
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider

internal class FolderMarkCommand(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        private val syncInfo: ChangeFolderMarkSyncInfo?
) : CommandGroup2() {
    init {
        setResult(CommandStatus.NOT_EXECUTED<Any>())
        enqueueMarkAll()
    }

    private fun enqueueMarkAll() {
        syncInfo?.let {
            // Folder id, local mark time and operation all come from the stored sync info.
            val params = MarkAllMessageCommand.Params.markSyncOperation(mailboxContext, it.folderId, it.localMarkTime, it.operation)
            addCommand(MarkAllMessageCommand(context, params))
        }
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)

        when (command) {
            is MarkAllMessageCommand -> setResult(result)
            else -> setResult(command.result)
        }

        return result
    }
}
