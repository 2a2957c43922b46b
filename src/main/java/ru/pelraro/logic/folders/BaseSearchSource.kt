package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.event.MailItemsEvent
import ru.pelraro.logic.event.RefreshCallback
import ru.pelraro.logic.header.HeaderFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.MailListLoader
import ru.pelraro.ui.fragments.mailbox.MailboxFragment
import ru.pelraro.ui.fragments.mailbox.MailsListController

/**
 * The letters a search finds, as a folder's list: a virtual folder's, a filter's or a typed query's.
 * containerId is the search; a letter's header keeps it, so the letter screen pages through its
 * results.
 */
internal open class BaseSearchSource(context: Context, container: MailboxSearch, eventFactory: EventFactory) : BaseFolderSource<MailboxSearch>(context, container, eventFactory) {

    override fun attachController(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, MailboxSearch>) {
        controller.initItemsEvent()
    }

    /**
     * The letters already in the database show first, then the server's answer.
     */
    override fun createItemsEvent(owner: MailboxFragment<*>): MailItemsEvent<MailListItem<*>, MailboxSearch, *> {
        return eventFactory.createSearchMessages(owner, containerId, true)
    }

    override fun createDataEvent(controller: BaseFolderController<MailListItem<*>, List<MailListItem<*>>, MailboxSearch>): RefreshCallback<List<MailListItem<*>>> {
        return MailListLoader(controller)
    }

    override fun getItemDecoration(): MailsListController {
        return MailsListController.initMailsDecoration()
    }

    override fun getAnalyticsName(): String {
        return "SearchClick"
    }

    override fun getHeaderInfo(item: MailListItem<*>?): HeaderInfo? {
        return if (item !is MailMessage) null else HeaderFactory.addSearchInfo(HeaderFactory.createMailHeader(item), containerId, false)
    }
}
