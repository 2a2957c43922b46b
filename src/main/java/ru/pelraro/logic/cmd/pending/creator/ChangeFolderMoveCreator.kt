/*
 * Turns one pending folder move into commands. Cleanup uses the interface's default delete of the
 * action record, and the mailbox command carries out the stored move info.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.foldersync.FolderMoveCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class ChangeFolderMoveCreator : PairSyncCmdCreator<ChangeFolderMoveSyncInfo> {

    override fun createCommand(context: Context, clazz: Class<ChangeFolderMoveSyncInfo>, columnId: String, params: Pair<PendingSyncAction, ChangeFolderMoveSyncInfo>): Command<*, *> {
        // Same as the default: a delete covering only params.first, scoped by clazz and columnId.
        return super.createCommand(context, clazz, columnId, params)
    }

    override fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Pair<PendingSyncAction, ChangeFolderMoveSyncInfo>): Command<*, *> {
        // Builds the move from the payload alone, so the action record in params.first does not
        // affect what is moved.
        return FolderMoveCommand(context, mailboxContext, params.second)
    }

}
