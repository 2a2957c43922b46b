/*
 * Works like the message smart-replies command, but the added check is keyed by threadId while the
 * parent still gets msgId. Only HasThreadSmartRepliesDbCommand's result is treated as the group's
 * result.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.HasThreadSmartRepliesDbCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.NetworkParams

class ThreadSmartRepliesCommand(context: Context, mailboxContext: MailboxContext, msgId: String, threadId: String) : MailboxMessageDbCommand(context, mailboxContext, msgId) {

    init {
        addCommand(HasThreadSmartRepliesDbCommand(context, NetworkParams(threadId, mailboxContext.profile.login)))
    }

    override fun <R : Any?> isResultCommand(cmd: Command<*, R>): Boolean {
        return cmd is HasThreadSmartRepliesDbCommand
    }
}
