package ru.pelraro.logic.content.impl;

import java.util.Locale;

import ru.pelraro.data.entities.MailboxSearch;

/**
 * The filter values of a search as the search analytics events take them. Each value is read
 * from the query that the subclass gives at the time of the call.
 */
public abstract class SearchAnalyticBase {

    protected abstract MailboxSearch getSearchQuery();

    /**
     * The field the search looks in: from, to, subject, or all for a plain text search.
     */
    protected String getTab() {
        MailboxSearch search = getSearchQuery();
        if (search.getFrom() != null) {
            return "from";
        } else if (search.getTo() != null) {
            return "to";
        } else if (search.getSubject() != null) {
            return "subject";
        }
        return "all";
    }

    protected boolean getUnread() {
        return getSearchQuery().isUnread();
    }

    protected boolean getAttach() {
        return getSearchQuery().isWithAttachments();
    }

    /**
     * none, begin, end or period, as the search has a begin date, an end date or both.
     */
    protected String getDate() {
        MailboxSearch search = getSearchQuery();
        boolean begin = search.getBeginDate() != null;
        boolean end = search.getEndDate() != null;
        if (begin && end) {
            return "period";
        }
        return begin ? "begin" : end ? "end" : "none";
    }

    protected boolean getFolder() {
        return getSearchQuery().getFolderId() != null;
    }

    protected String getCategory() {
        MailboxSearch search = getSearchQuery();
        return search.getTransactionCategory() != null
                ? search.getTransactionCategory().name().toLowerCase(Locale.ENGLISH) : "none";
    }

    /**
     * The server found at least one mail for the search.
     */
    protected boolean hasResult() {
        return getSearchQuery().getServerItemsCount() > 0;
    }
}
