package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * Makes the search of a mail list filter.
 */
public interface SearchFactory {

    MailboxSearch createSearch(MailBoxFolder folder);
}
