/*
 * Supplies one MailboxSearch to SearchAnalyticBase through getSearchQuery and, in sendResult,
 * sends the result flag with the tab, unread, attachment, date, folder and category values as one
 * mailbox search analytics event.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxSearch;

public class MailboxSearchAnalytics extends SearchAnalyticBase {

    private final MailboxSearch search;

    public MailboxSearchAnalytics(MailboxSearch search) {
        this.search = search;
    }

    @Override
    protected MailboxSearch getSearchQuery() {
        return search;
    }

    public void sendResult(Context context) {
        MailAppDependencies.analytics(context).sendMailboxSearchResultAnalytics(hasResult(), getTab(), getUnread(), getAttach(), getDate(), getFolder(), getCategory());
    }
}
