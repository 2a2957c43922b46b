/*
 * Builds a mailbox search that is limited to the given folder and to unread letters only.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * The search of the "unread" mail list filter.
 */
public class UnreadFilterFactory implements SearchFactory {

    @Override
    public MailboxSearch createSearch(MailBoxFolder folder) {
        return new MailboxSearch.Builder().setFolder(folder).setUnread(true).build();
    }
}
