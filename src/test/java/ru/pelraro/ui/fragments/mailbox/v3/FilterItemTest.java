/*
 * Checks the default filter list: it has four items, the first shows all mail, the second searches
 * unread mail, and the last asks for attachments. Each test instance builds the list once, from a
 * FilterViewFactory created with null.
 */
package ru.pelraro.ui.fragments.mailbox.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.ui.fragments.mailbox.filter.FilterTypes;

public class FilterItemTest {

    private final List<FilterItem> items = new DefaultFilterItemSource(new FilterViewFactory(null).createBuilder()).getItems();

    @Test
    public void onlyTheFirstFilterShowsEveryMail() {
        assertEquals(4, items.size());
        assertTrue(FilterItemChecks.isAll(items.get(0)));
        for (FilterItem item : items.subList(1, items.size())) {
            assertFalse(FilterItemChecks.isAll(item));
        }
    }

    @Test
    public void onlyTheLastFilterAsksForAttachments() {
        assertFalse(FilterTypes.isWithAttachments(items.get(1)));
        FilterItem last = items.get(3);
        assertTrue(FilterTypes.isWithAttachments(last));
        // createSearch gets null, and the search it builds must still carry the attachments flag.
        assertTrue(last.getSearchFactory().createSearch(null).isWithAttachments());
    }

    @Test
    public void unreadFilterSearchesUnreadMail() {
        MailboxSearch search = items.get(1).getSearchFactory().createSearch(null);
        assertTrue(search.isUnread());
        assertFalse(search.isFlagged());
        // The unread item's toString gives its plain key.
        assertEquals("unread", items.get(1).toString());
    }
}
