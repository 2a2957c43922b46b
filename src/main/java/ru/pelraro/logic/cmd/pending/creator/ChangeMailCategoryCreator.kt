/*
 * Turns one pending mail-category change into commands. The stored action record is removed
 * through the interface's default delete, and the change itself is sent with the mailbox command
 * built from the payload.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.cmd.category.ChangeCategoryCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class ChangeMailCategoryCreator : PairSyncCmdCreator<ChangeMailCategorySyncInfo> {

    override fun createCommand(context: Context, clazz: Class<ChangeMailCategorySyncInfo>, columnId: String, params: Pair<PendingSyncAction, ChangeMailCategorySyncInfo>): Command<*, *> {
        // Kept identical to the default, which deletes the single action record in params.first.
        return super.createCommand(context, clazz, columnId, params)
    }

    override fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Pair<PendingSyncAction, ChangeMailCategorySyncInfo>): Command<*, *> {
        // Passes only params.second, the category change info, so the action record does not reach
        // the mailbox command.
        return ChangeCategoryCommand(context, mailboxContext, params.second)
    }

}
