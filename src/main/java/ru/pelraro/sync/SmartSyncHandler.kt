/*
 * Builds a smart sync command for a Long folder id, after first reporting to analytics a message
 * list event built from the smartSync flag. When the sync finishes, a smart sync notifies only
 * that folder as changed, and any other sync notifies the account's whole message content URI.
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

class SmartSyncHandler(private val mContext: Context, private val mDataManager: CommonDataManager) : SyncHandler<Long> {

    override fun createSyncCommand(params: LoadMailsParams<Long>, requestInitiator: RequestInitiator, smartSync: Boolean): CacheCommand<*, *, *> {
        // The analytics event is sent each time a command is created, before it runs, whatever the
        // command's outcome turns out to be.
        MailAppDependencies.analytics(mContext).sendMessageListEventAnalytics(MessageListEventBuilder().build(smartSync))
        return SyncCommandBuilder.from(mContext).withRequestInitiator(requestInitiator).createSyncSmartCommand(params)
    }

    override fun onSyncResult(params: LoadMailsParams<Long>, cmd: Command<*, *>, smartSync: Boolean) {
        if (smartSync) {
            mDataManager.notifyFolderChanged(params.containerId)
        } else {
            mDataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        }
    }
}
