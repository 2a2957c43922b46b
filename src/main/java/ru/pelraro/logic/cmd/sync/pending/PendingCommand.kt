package ru.pelraro.logic.cmd.sync.pending

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Stored pending sync actions planned to be sent together: the server command that sends them
 * for an account, and the command that deletes their stored rows once that went through.
 */
interface PendingCommand {

    /**
     * Deletes the stored rows of these actions.
     */
    fun createCommand(context: Context): Command<*, *>

    /**
     * Sends these actions for the account; null when there is nothing to send, only rows to drop.
     */
    fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext): Command<*, *>?
}
