/*
 * Creates the sync command for the messages of a thread with a String id, after reporting a
 * message list event built from the smartSync flag. On result, a smart sync notifies only that
 * thread as changed, and otherwise the account's whole message content URI is notified.
 */
package ru.pelraro.sync

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.features.maillist.loading.MessageListEventBuilder
import ru.pelraro.logic.cmd.CacheCommand
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command

class SyncStringMessagesHandler(private val mContext: Context, private val mDataManager: CommonDataManager) : SyncHandler<String> {

    override fun createSyncCommand(params: LoadMailsParams<String>, requestInitiator: RequestInitiator, smartSync: Boolean): CacheCommand<*, *, *> {
        MailAppDependencies.analytics(mContext).sendMessageListEventAnalytics(MessageListEventBuilder().build(smartSync))
        return SyncCommandBuilder.from(mContext).withRequestInitiator(requestInitiator).syncThreadMessagesCommand(params)
    }

    override fun onSyncResult(params: LoadMailsParams<String>, cmd: Command<*, *>, smartSync: Boolean) {
        // Here the container id is a thread id, so notifyThreadChanged is called instead of a
        // folder notification, and cmd is not read.
        if (smartSync) {
            mDataManager.notifyThreadChanged(params.containerId)
        } else {
            mDataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        }
    }
}
