package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.Context
import ru.pelraro.logic.cmd.CommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider

/**
 * Syncs the first page (60 mails) of one folder of one account. When it runs, the handler adds the
 * load to this group; the group ends with the status the load reports (null while none is
 * reported). The handler is asked only then, so it may still be setting itself up while the
 * command is made.
 */
class SyncFolderCommand(
    private val context: Context,
    private val folderId: Long,
    private val profileId: String,
    private val handler: LoadMailsHandler
) : CommandGroup() {

    override fun onExecute(executorProvider: ExecutorProvider): Any? {
        val mailboxContext = BaseMailboxContext.fromAccount(Account(profileId, "com.my.mail"), context)
        mailboxContext.setFolderId(folderId)
        handler.loadMails(LoadMailsParams(mailboxContext, folderId, 0, 60), this, object : LoadMailsCallback {
            override fun onComplete(status: CommandStatus<*>) {
                setResult(status)
            }
        })
        return super.onExecute(executorProvider)
    }
}
