/*
 * Adds a HasSmartRepliesDbCommand keyed by msgId and login to the message DB command, and uses
 * only that child's result as the group's result.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.HasSmartRepliesDbCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.NetworkParams

class MessageSmartRepliesCommand(context: Context, mailboxContext: MailboxContext, msgId: String) : MailboxMessageDbCommand(context, mailboxContext, msgId) {

    init {
        addCommand(HasSmartRepliesDbCommand(context, NetworkParams(msgId, mailboxContext.profile.login)))
    }

    override fun <R : Any?> isResultCommand(cmd: Command<*, R>): Boolean {
        return cmd is HasSmartRepliesDbCommand
    }
}
