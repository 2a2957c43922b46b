/*
 * Contract for building commands from a batch of pending sync actions mapped to payloads. A
 * default delete command is provided, and a mailbox command is optional.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.SyncReferenceCommands
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

interface SyncCmdCreator<P> {

    @Suppress("UNCHECKED_CAST")
    fun createCommand(context: Context, clazz: Class<P>, columnId: String, params: Map<PendingSyncAction, P>): Command<*, *> {
        // Passes every key of the map, so the delete targets all action records in the batch; the
        // payload values are not used here.
        return SyncReferenceCommands.createDeleteCommand(context, params.keys, clazz as Class<Any>, columnId)
    }

    /**
     * Nullable, so an implementation can have no mailbox step, as the default creator does.
     */
    fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Map<PendingSyncAction, P>): Command<*, *>?

}
