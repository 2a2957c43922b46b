/*
 * Carries out an unsubscribe for one stored item. It reads the saved unsubscribe info, removes the
 * referenced message through the mailbox transport, flags the moved messages and cleans the sender
 * on the server. Each step is added from onExecuteCommand after the previous child finishes, and
 * syncInfo, assigned in the first step, is read when the cleanup step is built. The result starts
 * as NOT_EXECUTED and is replaced by OK when no single row is found, by the failing move status,
 * or by the CleanSendersCommand status.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand
import ru.pelraro.data.cmd.database.karma.SelectKarmaUnsubscribeSyncInfoCommand
import ru.pelraro.data.cmd.server.CleanSendersCommand
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.cmd.MoveOperation
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkCommandStatus

class KarmaUnsubscribeCommand(private val context: Context,
                              private val mailboxContext: MailboxContext,
                              itemId: Int)
    : CommandGroup2() {

    /**
     * It is assigned only when the select returns exactly one row. processMovedMessages reads it
     * safely because the move command is added only after that assignment.
     */
    private lateinit var syncInfo: KarmaUnsubscribeInfo

    init {
        // This seeds the result, so the group reports NOT_EXECUTED unless a later branch replaces
        // it.
        setResult(CommandStatus.NOT_EXECUTED<Any>())
        addCommand(SelectKarmaUnsubscribeSyncInfoCommand(context, itemId))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)
        if (command is SelectKarmaUnsubscribeSyncInfoCommand) {
            // This is a hard cast, so a result of another type throws ClassCastException here.
            val data = result as CommandResult.CommonResponse<*, *>
            // Zero or several matching rows are treated as nothing to do and finish with OK.
            if (data.count == 1) {
                syncInfo = data.data as KarmaUnsubscribeInfo
                deleteSyncMessage(syncInfo)
            } else {
                setResult(CommandStatus.OK<Any>())
            }
        } else if (command is MoveOperation) {
            // Sends the concrete status class name to analytics. The cast throws if the move
            // result is not a CommandStatus.
            MailAppDependencies.analytics(context).unsubscribeDeletePromoResult((result as CommandStatus<*>)::class.java.name ?: "NO_STATUS")
            // NOT_EXIST counts as success, so a message already gone on the server still leads to
            // flagging and sender cleanup.
            if (NetworkCommand.statusOK(result) || result is NetworkCommandStatus.NOT_EXIST) {
                processMovedMessages(command)
            } else {
                // Any other move failure ends the chain with that status, and no flag or cleanup
                // commands are added.
                setResult(result)
            }
        } else if (command is CleanSendersCommand) {
            // SetMessagesFlagCommand has no branch of its own, so only the cleanup status reaches
            // setResult after a successful move.
            setResult(result)
        }

        return result
    }

    private fun processMovedMessages(moveOperation: MoveOperation) {
        val messageIds = moveOperation.movedMessagesIds
        addCommand(SetMessagesFlagCommand(context,
                SetMessagesFlagCommand.Params.create(8,
                        messageIds, mailboxContext.profile.login)));
        // The flag and cleanup commands both use the ids reported by the move operation, and the
        // cleanup receives them as a List.
        addCommand(CleanSendersCommand(context,
                mailboxContext,
                syncInfo.sender,
                moveOperation.movedMessagesIds.toList()))
    }

    private fun deleteSyncMessage(info: KarmaUnsubscribeInfo) {
        MailAppDependencies.analytics(context).unsubscribeDeletePromoAction()
        addCommand(mailboxContext.transport.createRemoveMessages(context, mailboxContext, arrayOf(info.messageId)));
    }
}
