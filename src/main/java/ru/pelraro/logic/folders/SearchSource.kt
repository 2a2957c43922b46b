/*
 * Search-backed source that uses the search decoration. A message's header is the normal mail
 * header passed through addSearchInfo along with this search container; any other item gets no
 * header.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.header.HeaderFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.MailsListController as MailsDecoration

internal class SearchSource(context: Context, container: MailboxSearch, eventFactory: EventFactory) : BaseSearchSource(context, container, eventFactory) {

    override fun getItemDecoration(): MailsDecoration {
        return MailsDecoration.initSearchDecoration()
    }

    override fun getHeaderInfo(item: MailListItem<*>?): HeaderInfo? {
        return if (item !is MailMessage) null else HeaderFactory.addSearchInfo(HeaderFactory.createMailHeader(item), containerId, true)
    }
}
