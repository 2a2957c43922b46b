/*
 * Search-backed source for a filter other than "all": it keeps the search behaviour of
 * BaseSearchSource and replaces only the list decoration, whose empty-list text comes from the
 * filter item.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.ui.fragments.mailbox.MailsListController as MailsDecoration
import ru.pelraro.ui.fragments.mailbox.v3.FilterItem

internal class FilterSource(private val filter: FilterItem, context: Context, container: MailboxSearch, eventFactory: EventFactory) : BaseSearchSource(context, container, eventFactory) {

    override fun getItemDecoration(): MailsDecoration {
        return MailsDecoration.initVirtualDecoration(filter.emptyTextResId)
    }
}
