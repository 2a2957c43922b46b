/*
 * Queues a karma unsubscribe for a later server sync, then triggers sending and prefetching. The
 * info row built from the profile login, message id and sender is written through
 * SyncReferenceCommands. The row id returned by that insert is what links the sync action to it.
 * No network work is queued until both database inserts have reported back.
 */
package ru.pelraro.logic.cmd.karma

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.SyncReferenceCommands
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.cmd.SyncTransactionsCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.KarmaUnsubscribeSyncParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.prefetch.MailPrefetchPlanner
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.ExecutorProvider

/**
 * Three steps run as a chain: store the unsubscribe info, then queue a sync action pointing at its
 * id, then send the pending sync actions and queue the default prefetch commands. Each step is
 * added only after the previous result is checked.
 */
class KarmaUnsubscribeSyncCommand(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        params: KarmaUnsubscribeSyncParams
) : CommandGroup2() {

    init {
        // The stored row's id is taken from the insert result below, not from this object.
        val info = KarmaUnsubscribeInfo(mailboxContext.profile.login, params.messageId, params.sender)
        addCommand(SyncReferenceCommands.createInsertCommand(context, info))
    }

    private fun addPrefetchCommands() {
        // SyncTransactionsCommand is added ahead of the planner's default commands.
        addCommand(SyncTransactionsCommand(context))
        MailPrefetchPlanner(context, mailboxContext).createDefaultCommands().forEach {
            addCommand(it)
        }
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)
        if (command is InsertSyncReferenceInfoCommand) {
            // A count of 0, or a result that is not a CommonResponse, stops the chain: no sync
            // action, sync or prefetch is queued.
            if (result is CommandResult.CommonResponse<*, *> && result.count > 0) {
                // The cast to KarmaUnsubscribeInfo? throws if data holds another non-null type,
                // while null data or a null id silently stops the chain.
                val id = (result.data as KarmaUnsubscribeInfo?)?.id
                if (id != null) {
                    addCommand(InsertSyncActionToDb(context, InsertSyncActionToDb.Params(SyncActionType.KARMA_UNSUBSCRIBE, id, mailboxContext.profile.login)))
                }
            }
        } else if (command is InsertSyncActionToDb && result != null) {
            addPrefetchCommands()
        }
        return result
    }

}
