/*
 * Turns one pending folder-mark change into commands. The cleanup command is the interface's
 * default delete of the action record, and the mailbox command applies the stored mark info.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.foldersync.FolderMarkCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class ChangeFolderMarkCreator : PairSyncCmdCreator<ChangeFolderMarkSyncInfo> {

    override fun createCommand(context: Context, clazz: Class<ChangeFolderMarkSyncInfo>, columnId: String, params: Pair<PendingSyncAction, ChangeFolderMarkSyncInfo>): Command<*, *> {
        // Defers to the default, which deletes just the record in params.first for the given class
        // and column.
        return super.createCommand(context, clazz, columnId, params)
    }

    override fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Pair<PendingSyncAction, ChangeFolderMarkSyncInfo>): Command<*, *> {
        // Only the payload is used; the PendingSyncAction in params.first plays no part in the
        // mailbox command.
        return FolderMarkCommand(context, mailboxContext, params.second)
    }

}
