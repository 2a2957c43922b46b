/*
 * Runs a local search command for a MailboxSearch container. When a result arrives, it records on
 * the search object how many items were found, stops the local search timer and notifies that the
 * account's messages changed. Only message content types are declared.
 */
package ru.pelraro.loader2

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController

internal class SearchMessagesHandler(private val mContext: Context, private val mDataManager: CommonDataManager) : LoadMailsHandler<MailboxSearch> {

    override fun createCommand(params: LoadMailsParams<MailboxSearch>): Command<*, *> {
        return SearchLocalCommand(mContext, params)
    }

    override fun onResult(loadMailsParams: LoadMailsParams<MailboxSearch>, result: Any) {
        // The result is cast to CommonResponse, so a result of another type throws
        // ClassCastException here, before the timer is stopped.
        val response = result as CommandResult.CommonResponse<*, *>
        // On error the previous loadedItemsCount is kept, but the timer stop and the notification
        // below still run.
        if (!response.hasError()) {
            loadMailsParams.containerId.loadedItemsCount = response.getCount()
        }
        val controller = MailboxSyncController.from(mContext)
        controller.getLocalSearchTimer().stop()
        mDataManager.notifyResourceChanged(MailMessage.getContentUri(loadMailsParams.account))
    }

    override val contentTypes: Array<String>
        get() = arrayOf(
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message")
}
