/*
 * Turns one pending snooze change into commands. Cleanup is the default delete of the action
 * record, and the mailbox step is a snooze-sync command group started from the payload's id.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class SyncSnoozeCreator : PairSyncCmdCreator<ChangeSnoozeSyncInfo> {

    override fun createCommand(context: Context, clazz: Class<ChangeSnoozeSyncInfo>, columnId: String, params: Pair<PendingSyncAction, ChangeSnoozeSyncInfo>): Command<*, *> {
        // Same as the default: deletes only the record in params.first.
        return super.createCommand(context, clazz, columnId, params)
    }

    override fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Pair<PendingSyncAction, ChangeSnoozeSyncInfo>): Command<*, *> {
        // Only the id from the snooze info is passed on, so other fields of the payload are not
        // used.
        return SyncSnoozedMessagesCommandGroup(context, mailboxContext, params.second.id)
    }

}
