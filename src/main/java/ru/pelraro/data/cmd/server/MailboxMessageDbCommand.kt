package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.ExecutorProvider

/**
 * A group of database commands about one message of a mailbox; the group's result is the result
 * of the command that isResultCommand picks.
 */
abstract class MailboxMessageDbCommand(
    protected val context: Context,
    protected val mailboxContext: MailboxContext,
    protected val messageId: String
) : CommandGroup2() {

    protected abstract fun <R : Any?> isResultCommand(cmd: Command<*, R>): Boolean

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, executorProvider: ExecutorProvider?): R {
        val result = super.onExecuteCommand(command, executorProvider)
        if (isResultCommand(command)) {
            setResult(result)
        }
        return result
    }
}
