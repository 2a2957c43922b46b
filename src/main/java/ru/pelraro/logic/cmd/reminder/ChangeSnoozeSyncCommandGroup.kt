/*
 * Queues one command after another, and the result of each step decides whether the next step is
 * added. onExecuteCommand runs each command through the base group and matches on its type. A
 * successful row id from the database update leads to a sync reference insert. An inserted
 * reference leads to a sync action insert. A stored action leads to the sync and prefetch
 * commands. If any step gives no usable result, nothing more is queued.
 */
package ru.pelraro.logic.cmd.reminder

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand
import ru.pelraro.data.cmd.database.sync.base.SyncReferenceCommands
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.cmd.SyncTransactionsCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.prefetch.MailPrefetchPlanner
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.data.cmd.database.InsertSyncActionToDb

/**
 * Stores the new snooze date locally, records a sync reference and a CHANGE_MAIL_SNOOZE sync
 * action, then sends the pending sync actions and queues default prefetch commands.
 */
class ChangeSnoozeSyncCommandGroup(private val context: Context,
                                   private val mailboxContext: MailboxContext,
                                   private val messageId: String,
                                   private val snoozeDate: Long,
                                   private val needRemove: Boolean) : CommandGroup2() {
    /**
     * The login is read once, when the group is built, and is reused for every
     * ChangeSnoozeSyncInfo this group creates.
     */
    private val accountName = mailboxContext.profile.login

    init {
        // Nothing later in this class reassigns result, so the group status stays at this value
        // whichever branch runs.
        result = CommandStatus.NOT_EXECUTED<Any?>()
        val params = UpdateSnoozeDbCmd.Params(mailboxContext.profile.login, messageId, snoozeDate)
        addCommand(UpdateSnoozeDbCmd(context, params))
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)
        when (command) {
            is UpdateSnoozeDbCmd -> {
                // The database command is expected to return a CommonResponse whose data holds the
                // id of the updated row.
                val response = result as CommandResult.CommonResponse<*, *>
                val id = response.data as? Long
                // Only a non-negative Long id continues the chain. A null id or an id of -1 stops
                // it here, so no sync reference is stored and nothing is sent.
                if (response.isSuccessful && id != null && id >= 0) {
                    addCommand(SyncReferenceCommands.createInsertCommand(
                            context,
                            ChangeSnoozeSyncInfo(accountName, messageId, snoozeDate, id, needRemove)
                    ))
                }
            }
            is InsertSyncReferenceInfoCommand -> {
                // Any result that is not a CommonResponse ends the chain for this step without
                // queuing more work.
                val response = result as? CommandResult.CommonResponse<*, *> ?: return result
                if (response.count > 0) {
                    // The inserted ChangeSnoozeSyncInfo comes back as the item, and its id becomes
                    // the reference stored with the CHANGE_MAIL_SNOOZE sync action.
                    val info = response.item as ChangeSnoozeSyncInfo? ?: return result
                    addCommand(InsertSyncActionToDb(
                            context,
                            InsertSyncActionToDb.Params(
                                    SyncActionType.CHANGE_MAIL_SNOOZE,
                                    info.id,
                                    mailboxContext.profile.login
                            )
                    ))
                }
            }
            is InsertSyncActionToDb -> {
                // Any non-null result from storing the action is enough to start the sync and
                // prefetch.
                if (result != null) {
                    addPrefetchCommands()
                }
            }
        }
        return result
    }

    private fun addPrefetchCommands() {
        // The sync command is added before the prefetch commands, so it is queued ahead of them.
        addCommand(SyncTransactionsCommand(context))
        MailPrefetchPlanner(context, mailboxContext)
                .createDefaultCommands()
                .forEach { addCommand(it) }
    }
}
