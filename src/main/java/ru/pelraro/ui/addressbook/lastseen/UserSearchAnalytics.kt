/*
 * Supplies a MailboxSearch as the base class's search query and sends a user-started-search event
 * with the tab, unread, attach, date, folder and category values from the base class.
 */
package ru.pelraro.ui.addressbook.lastseen

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.impl.SearchAnalyticBase

class UserSearchAnalytics(private val mailboxSearch: MailboxSearch) : SearchAnalyticBase() {

    override fun getSearchQuery(): MailboxSearch = mailboxSearch

    fun sendSearchAnalytics(context: Context) {
        MailAppDependencies.analytics(context)
            .sendUserStartSearch(tab, unread, attach, date, folder, category)
    }
}
