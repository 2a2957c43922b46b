/*
 * Runs CollectSendersCommand for the given mail ids, then reacts to its result by queuing a
 * CleanDeleteActionCommand for the collected senders. The group's OK result is set only once that
 * delete command has run. If the collect result is not a CommonResponse holding a list, no delete
 * command is queued and no result is set here.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.karma.CleanDeleteActionCommand
import ru.pelraro.data.cmd.database.karma.CollectSendersCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider

class CleanSendersCommand(private val context: Context,
                               private val mailboxContext: MailboxContext,
                               private val extraMailId: String?,
                               mailIdList: List<String>):
    CommandGroup<CommandStatus.OK<Any>>() {

    init {
        addCommand(CollectSendersCommand(context, mailboxContext.profile.login, mailIdList))
    }

    override fun <R: Any?> onExecuteCommand(cmd: Command<*, R>?, executorProvider: ExecutorProvider?): R {
        // The child's result is returned unchanged whichever branch runs.
        val result = super.onExecuteCommand(cmd, executorProvider)

        when (cmd) {
            is CollectSendersCommand -> {
                val senders = extractSenders(result)
                if(senders != null) {
                    // A non-null extraMailId is appended after the collected entries, so [a, b]
                    // with "x" gives [a, b, x].
                    val extraSenders = extraMailId?.let { senders + it } ?: senders
                    val params = CleanDeleteActionCommand.DeleteActionParams(mailboxContext.profile.login, extraSenders)
                    addCommand(CleanDeleteActionCommand(context, params))
                }
            }
            is CleanDeleteActionCommand -> {
                setResult(CommandStatus.OK())
            }
        }

        return result;
    }

    @Suppress("UNCHECKED_CAST")
    private fun extractSenders(result: Any?): List<String>? =
        (result as? CommandResult.CommonResponse<*, *>)?.data as? List<String>

}
