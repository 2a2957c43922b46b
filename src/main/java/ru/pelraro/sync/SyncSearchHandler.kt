/*
 * Creates the server search sync command for a MailboxSearch container. After the command runs, it
 * copies the server item count from the returned search onto the container and reports search
 * analytics. It then stops the server search timer and notifies that the account's messages
 * changed.
 */
package ru.pelraro.sync

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.CacheCommand
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.MailboxSearchAnalytics
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController

class SyncSearchHandler(private val mContext: Context, private val mDataManager: CommonDataManager) : SyncHandler<MailboxSearch> {

    override fun createSyncCommand(params: LoadMailsParams<MailboxSearch>, requestInitiator: RequestInitiator, smartSync: Boolean): CacheCommand<*, *, *> {
        return SyncCommandBuilder.from(mContext).withRequestInitiator(requestInitiator).createSyncSearchCommand(params)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSyncResult(params: LoadMailsParams<MailboxSearch>, cmd: Command<*, *>, smartSync: Boolean) {
        val result = cmd.result
        // Only an OK status carries data. On any other status the count stays as it was, yet the
        // timer is still stopped and the notification is still sent.
        if (result is CommandStatus.OK<*>) {
            val syncHolder = result.getData() as CheckNewBase.ResultCheckNewHolder<*, MailboxSearch>
            // Only the first returned item is read. Its server count replaces the container's, and
            // the analytics are built from that item rather than from params.
            val search = (syncHolder).getItems()[0]
            params.containerId.serverItemsCount = search.serverItemsCount
            MailboxSearchAnalytics(search).sendResult(mContext)
        }
        val controller = MailboxSyncController.from(mContext)
        controller.getServerSearchTimer().stop()
        mDataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
    }
}
