/*
 * Contract for building commands from one pending sync action and its payload. The delete command
 * has a default, while each implementation must supply the mailbox command.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.SyncReferenceCommands
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

interface PairSyncCmdCreator<P> {

    @Suppress("UNCHECKED_CAST")
    fun createCommand(context: Context, clazz: Class<P>, columnId: String, params: Pair<PendingSyncAction, P>): Command<*, *> {
        // Wraps the single action in a one-element set. The suppressed cast changes only the
        // static type and passes the same Class object.
        return SyncReferenceCommands.createDeleteCommand(context, setOf(params.first), clazz as Class<Any>, columnId)
    }

    /**
     * Non-null here, unlike the batch variant, so every implementation must produce a mailbox
     * command.
     */
    fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Pair<PendingSyncAction, P>): Command<*, *>

}
