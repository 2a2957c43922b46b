/*
 * Folder source used when threading is on both globally and for the folder. Items come from
 * createThreadRepresentationList for the container id, the list uses the threads decoration and
 * clicks are tagged "ThreadClick". Unlike the message and common sources, its list call takes no
 * extra flag.
 */
package ru.pelraro.logic.folders

import android.content.Context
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

internal class ThreadSource(context: Context, containerId: Long, eventFactory: EventFactory) : BaseFolderSource<Long>(context, containerId, eventFactory) {

    override fun attachController(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, Long>) {
        controller.initItemsEvent()
    }

    override fun createItemsEvent(owner: MailboxFragment<*>): MailItemsEvent<MailListItem<*>, Long, *> {
        return eventFactory.createThreadRepresentationList(owner, containerId)
    }

    override fun createDataEvent(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, Long>): RefreshCallback<List<MailListItem<*>>> {
        // A MailListLoader bound to the given controller acts as the refresh callback, as in the
        // other folder sources.
        return MailListLoader(controller)
    }

    override fun getItemDecoration(): MailsDecoration {
        return MailsDecoration.initThreadsDecoration()
    }

    override fun getAnalyticsName(): String {
        return "ThreadClick"
    }

    override fun getHeaderInfo(item: MailListItem<*>?): HeaderInfo? {
        // Only thread representations get a header; a single MailMessage, any other item or null
        // yields null.
        return if (item is MailThreadRepresentation) HeaderFactory.createThreadHeader(item) else null
    }
}
