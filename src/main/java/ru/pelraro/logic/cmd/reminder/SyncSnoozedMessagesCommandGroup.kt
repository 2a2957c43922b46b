/*
 * Takes the pending snooze change stored for a folder and sends it to the server. If the server
 * rejects it, the change is rolled back locally. The select step reads the stored
 * ChangeSnoozeSyncInfo, and an OK from the server marks the group OK. A date-range or
 * missing-message error shows a snackbar, writes the previous snooze date back to the database,
 * then deletes the stored sync info before marking the group OK. Any other server status leaves
 * the group NOT_EXECUTED and keeps the stored info.
 */
package ru.pelraro.logic.cmd.reminder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.my.mail.R
import org.json.JSONException
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.reminder.RemoveChangeSnoozeSyncInfoCommand
import ru.pelraro.data.cmd.database.reminder.SelectChangeSnoozeSyncInfoCommand
import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd
import ru.pelraro.data.cmd.server.RemoveSnoozeRequest
import ru.pelraro.data.cmd.server.UpdateSnoozeRequest
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.accessToken
import ru.pelraro.logic.content.login
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.feedback.FeedbackService
import ru.pelraro.util.feedback.LongCloseSnackBarDelay

class SyncSnoozedMessagesCommandGroup(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        folderId: Int
) : CommandGroup2() {

    /**
     * Both request types must expose these values through their params, because the rollback
     * branch casts command.params to this interface.
     */
    interface RollbackParam {
        val mailId: String
        val prevSnoozeDate: Long
    }

    init {
        // The group starts as NOT_EXECUTED. Only the branches below that set OK change that.
        result = CommandStatus.NOT_EXECUTED<Any?>()
        addCommand(SelectChangeSnoozeSyncInfoCommand(context, folderId))
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)
        when {
            command is SelectChangeSnoozeSyncInfoCommand -> {
                val response = result as CommandResult.CommonResponse<*, *>
                // Exactly one stored record is handled. Zero records, or two or more, end the
                // group as OK without sending any request.
                if (response.count == 1) {
                    addSnoozeRequest(response.item as ChangeSnoozeSyncInfo)
                } else {
                    this.result = CommandStatus.OK<Any?>()
                }
            }
            command is RemoveSnoozeRequest || command is UpdateSnoozeRequest -> {
                // Statuses other than the ones matched here fall through silently, leaving the
                // group status unchanged.
                when (result) {
                    is CommandStatus.OK<*> -> this.result = CommandStatus.OK<Any?>()
                    is MailCommandStatus.ERROR_DATE_RANGE, is MailCommandStatus.MESSAGE_NOT_EXIST -> {
                        showUpdateFailedMessage()
                        val rollbackParam = command.params as RollbackParam
                        // Restores the date the message had before the change. For example, a
                        // rejected change from 2000 back to 1000 writes 1000 to the local
                        // database.
                        addSnoozeDbUpdate(rollbackParam.mailId, rollbackParam.prevSnoozeDate)
                    }
                }
            }
            command is UpdateSnoozeDbCmd -> {
                // In this group, UpdateSnoozeDbCmd is queued only by the rollback path. Its
                // completion therefore always leads to removing the stored sync info, whatever its
                // own result was.
                addRemoveSyncInfoCommand(command.params.messageId)
            }
            command is RemoveChangeSnoozeSyncInfoCommand -> {
                // Removing the sync info is the last step of the rollback path.
                this.result = CommandStatus.OK<Any?>()
            }
        }
        return result
    }

    private fun addSnoozeRequest(info: ChangeSnoozeSyncInfo) {
        // needRemove selects the remove request, which carries only the previous date. Otherwise
        // the update request carries both the new date and the previous one.
        if (info.needRemove) {
            addCommand(RemoveSnoozeRequest(
                    context,
                    RemoveSnoozeRequest.Params(mailboxContext, info.messageId, info.prevDate)
            ))
        } else {
            addCommand(UpdateSnoozeRequest(
                    context,
                    UpdateSnoozeRequest.Params(
                            mailboxContext.login,
                            mailboxContext.accessToken,
                            info.messageId,
                            info.date,
                            info.prevDate
                    )
            ))
        }
    }

    private fun addSnoozeDbUpdate(mailId: String, prevSnoozeDate: Long) {
        addCommand(UpdateSnoozeDbCmd(
                context,
                UpdateSnoozeDbCmd.Params(mailboxContext.profile.login, mailId, prevSnoozeDate)
        ))
    }

    private fun addRemoveSyncInfoCommand(mailId: String) {
        addCommand(RemoveChangeSnoozeSyncInfoCommand(
                context,
                RemoveChangeSnoozeSyncInfoCommand.Params(mailboxContext.profile.login, mailId)
        ))
    }

    private fun showUpdateFailedMessage() {
        // Posting to the main looper makes the snackbar get built and shown on the main thread,
        // whichever thread runs the command.
        Handler(Looper.getMainLooper()).post {
            FeedbackService.obtain(context).createBuilder()
                    .message(context.getString(R.string.remind_update_failed))
                    .closeDelay(LongCloseSnackBarDelay)
                    .show2()
        }
    }
}
