/*
 * Turns one pending unsubscribe into commands. The record is cleaned up with the default delete,
 * and the mailbox command is given only the id from the stored info.
 */
package ru.pelraro.logic.cmd.pending.creator

import android.content.Context
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.karma.KarmaUnsubscribeCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class KarmaUnsubscribeCreator : PairSyncCmdCreator<KarmaUnsubscribeInfo> {

    override fun createCommand(context: Context, clazz: Class<KarmaUnsubscribeInfo>, columnId: String, params: Pair<PendingSyncAction, KarmaUnsubscribeInfo>): Command<*, *> {
        // Unchanged default: deletes only the action record in params.first.
        return super.createCommand(context, clazz, columnId, params)
    }

    override fun createCommandForMailbox(context: Context, mailboxContext: MailboxContext, params: Pair<PendingSyncAction, KarmaUnsubscribeInfo>): Command<*, *> {
        // Only the id field of the payload is forwarded; no other field of the stored info reaches
        // the command.
        return KarmaUnsubscribeCommand(context, mailboxContext, params.second.id)
    }

}
