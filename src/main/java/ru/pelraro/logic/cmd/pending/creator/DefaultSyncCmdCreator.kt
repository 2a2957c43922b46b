/*
 * A batch creator with no mailbox step, so a batch handled by it only gets the inherited delete of
 * its action records.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class DefaultSyncCmdCreator<P> : SyncCmdCreator<P> {

    override fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Map<PendingSyncAction, P>): Command<*, *>? {
        // Null tells callers there is no mailbox command to run for this batch.
        return null
    }

}
