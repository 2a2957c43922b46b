/*
 * Wraps a batch of pending sync actions, keyed by action record with their payloads, and turns
 * them into commands through the supplied creator. One command deletes the stored action records,
 * and another, which may be null, replays the batch against a mailbox. Equality and hashing are
 * based on value, so two wrappers for the same batch behave as one in hash-based collections.
 */
package ru.pelraro.logic.cmd.pending

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.pending.PendingCommand as PendingAction
import ru.pelraro.logic.cmd.pending.creator.SyncCmdCreator
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class CompositePendingAction<P>(private val clazz: Class<P>, private val columnId: String, private val synCmdCreator: SyncCmdCreator<P>, private val params: Map<PendingSyncAction, P>) : PendingAction {

    override fun createCommand(context: Context): Command<*, *> {
        return synCmdCreator.createCommand(context, clazz, columnId, params)
    }

    override fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext): Command<*, *>? {
        return synCmdCreator.createCommandForMailbox(context, mailboxContext, params)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Compares exact runtime classes, so a SinglePendingAction with the same fields never
        // equals this.
        if (CompositePendingAction::class.java != other?.javaClass) return false

        other as CompositePendingAction<*>

        if (clazz != other.clazz) return false
        if (columnId != other.columnId) return false
        // creators are compared by type only
        if (synCmdCreator::class.java != other.synCmdCreator::class.java) return false
        if (params != other.params) return false

        return true
    }

    /**
     * The creator is left out, but equal objects still share the three hashed fields, so equal
     * wrappers always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = clazz.hashCode()
        result = 31 * result + columnId.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }
}
