package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.Context
import ru.pelraro.logic.cmd.CommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Syncs the first page (60 mails) of one folder of one account: the handler adds the load to this
 * group, and the group ends with the status the load reports (null while none is reported).
 */
class SyncFolderCommand(
    context: Context,
    folderId: Long,
    profileId: String,
    handler: LoadMailsHandler
) : CommandGroup() {

    init {
        val mailboxContext = BaseMailboxContext.fromAccount(Account(profileId, "com.my.mail"), context)
        mailboxContext.setFolderId(folderId)
        handler.loadMails(LoadMailsParams(mailboxContext, folderId, 0, 60), this, object : LoadMailsCallback {
            override fun onComplete(status: CommandStatus<*>) {
                setResult(status)
            }
        })
    }
}
