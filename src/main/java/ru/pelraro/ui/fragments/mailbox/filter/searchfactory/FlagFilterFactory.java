/*
 * Builds a mailbox search that is limited to the given folder and to flagged letters only.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * The search of the "flagged" mail list filter.
 */
public class FlagFilterFactory implements SearchFactory {

    @Override
    public MailboxSearch createSearch(MailBoxFolder folder) {
        return new MailboxSearch.Builder().setFolder(folder).setFlagged(true).build();
    }
}
