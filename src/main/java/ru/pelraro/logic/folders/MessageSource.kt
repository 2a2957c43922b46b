/*
 * Folder source for a plain message list, the fallback in FolderSourceFactory when no other case
 * matches. It asks the event factory for the message list of its container id, uses the standard
 * mails decoration and tags clicks "MailClick". On attach the controller sets up its own items
 * event.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.event.MailItemsEvent
import ru.pelraro.logic.event.RefreshCallback
import ru.pelraro.logic.header.HeaderFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.MailListLoader
import ru.pelraro.ui.fragments.mailbox.MailboxFragment
import ru.pelraro.ui.fragments.mailbox.MailsListController as MailsDecoration

internal class MessageSource(context: Context, containerId: Long, eventFactory: EventFactory) : BaseFolderSource<Long>(context, containerId, eventFactory) {

    override fun attachController(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, Long>) {
        controller.initItemsEvent()
    }

    override fun createItemsEvent(owner: MailboxFragment<*>): MailItemsEvent<MailListItem<*>, Long, *> {
        return eventFactory.createMessageList(owner, containerId, true)
    }

    override fun createDataEvent(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, Long>): RefreshCallback<List<MailListItem<*>>> {
        // A MailListLoader bound to the given controller acts as the refresh callback.
        return MailListLoader(controller)
    }

    override fun getItemDecoration(): MailsDecoration {
        return MailsDecoration.initMailsDecoration()
    }

    override fun getAnalyticsName(): String {
        return "MailClick"
    }

    override fun getHeaderInfo(item: MailListItem<*>?): HeaderInfo? {
        // Only MailMessage items get a header; thread representations, other items and null yield
        // null.
        return if (item is MailMessage) HeaderFactory.createMailHeader(item) else null
    }
}
