/*
 * Folder source that FolderSourceFactory picks when the active login passes the list-option check.
 * Its items come from createCommonMailList for this container, and clicks are tagged
 * "CommonMailClick". getHeaderInfo handles both single messages and thread representations, each
 * through its own header builder. On attach the controller sets up its own items event, and a
 * MailListLoader bound to that controller serves as the refresh callback.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.event.MailItemsEvent
import ru.pelraro.logic.event.RefreshCallback
import ru.pelraro.logic.header.HeaderFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.MailListLoader
import ru.pelraro.ui.fragments.mailbox.MailboxFragment
import ru.pelraro.ui.fragments.mailbox.MailsListController as MailsDecoration

internal class CommonMailSource(context: Context, containerId: Long, eventFactory: EventFactory) : BaseFolderSource<Long>(context, containerId, eventFactory) {

    override fun attachController(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, Long>) {
        controller.initItemsEvent()
    }

    override fun createItemsEvent(owner: MailboxFragment<*>): MailItemsEvent<MailListItem<*>, Long, *> {
        // The trailing true is the same flag that MessageSource passes to its list call.
        return eventFactory.createCommonMailList(owner, containerId, true)
    }

    override fun createDataEvent(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, Long>): RefreshCallback<List<MailListItem<*>>> {
        // Each call builds a new loader bound to the controller passed in.
        return MailListLoader(controller)
    }

    override fun getItemDecoration(): MailsDecoration {
        return MailsDecoration.initMailsDecoration()
    }

    override fun getAnalyticsName(): String {
        return "CommonMailClick"
    }

    /**
     * MailMessage is tested first; items of any other type, and null, get no header.
     */
    override fun getHeaderInfo(item: MailListItem<*>?): HeaderInfo? {
        if (item is MailMessage) {
            return HeaderFactory.createCommonMailHeader(item)
        } else if (item is MailThreadRepresentation) {
            return HeaderFactory.createCommonThreadHeader(item)
        }
        return null
    }
}
