/*
 * Checks recent-search suggestions stored through the content database. Each search is saved and
 * then given a chosen date. SearchSuggestionsCommand should list all of them newest first, with no
 * people suggestions. SelectRecentSearchesCommand should keep only the searches that start with
 * the typed text, still newest first.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves a recent search, then overwrites its date column in a second update that matches the
     * search text. This is how the test controls the order.
     */
    private void store(String text, long date) throws Exception {
        Dao<RecentMailboxSearch, Integer> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                .getDao(RecentMailboxSearch.class);
        dao.create(new RecentMailboxSearch(MailboxSearch.createSearchForText(text)));
        UpdateBuilder<RecentMailboxSearch, Integer> update = dao.updateBuilder();
        update.updateColumnValue(RecentMailboxSearch.COL_NAME_DATE, date);
        update.where().eq(RecentMailboxSearch.COL_NAME_SEARCH_TEXT, text);
        update.update();
    }

    @Test
    public void recentSearchesAreSuggestedNewestFirstAndFilteredByTheTypedStart() throws Exception {
        // Dates 1000, 3000 and 2000 give the newest-first order holiday, insurance, invoice.
        store("invoice", 1000L);
        store("holiday", 3000L);
        store("insurance", 2000L);

        SearchSuggestionsCommand suggestions = new SearchSuggestionsCommand(context);
        // With no contacts stored, the people suggestions stay empty, while all three recent
        // searches come back.
        assertTrue(suggestions.execute(new DefaultExecutorProvider()).getOrThrow() instanceof CommandStatus.OK);
        assertEquals(3, suggestions.getRecentSearchesSuggestions().size());
        assertEquals("holiday", suggestions.getRecentSearchesSuggestions().get(0).getSearchText());
        assertTrue(suggestions.getPeopleSuggestions().isEmpty());

        // "in" drops holiday and keeps insurance (2000) ahead of invoice (1000).
        CommandResult.CommonResponse<RecentMailboxSearch, Integer> typed =
                new SelectRecentSearchesCommand(context, "in").execute(new DefaultExecutorProvider()).getOrThrow();
        assertEquals(2, typed.getItems().size());
        assertEquals("insurance", typed.getItems().get(0).getSearchText());
        assertEquals("invoice", typed.getItems().get(1).getSearchText());
    }
}
