package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.fragments.mailbox.FolderItem;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * The search screen of a signed-in account against the mail server stand-in: a typed query is sent
 * as the field's search action sends it, and the list shows the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SearchActivityTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The texts of the list's rows, the list laid out tall enough to show all of them. */
    private static List<String> listTexts(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return SlideStackActivityTest.listTexts(activity.getWindow().getDecorView());
    }

    /** The search screen, the query typed into its field and sent with the keyboard's search key. */
    private SearchActivity search(String query) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(application, SearchActivity.class)).setup().get();
        searchAgain(activity, query);
        return activity;
    }

    private static void searchAgain(SearchActivity activity, String query) {
        AutoCompleteTextView field = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput();
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typedWordShowsTheMatchingLettersOnly() throws Exception {
        SearchActivity activity = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        List<String> texts = listTexts(activity);
        // Each found letter once, though the screen's first (empty) search stored them already.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Trip plans"));
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "Re: Trip plans"));
        assertFalse(texts.toString(), texts.contains("Photos from the weekend"));
        assertFalse(texts.toString(), texts.contains("Contract draft"));
    }

    @Test
    public void wordThatNoLetterHasEmptiesTheList() throws Exception {
        SearchActivity activity = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        searchAgain(activity, "Quarterly");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).isEmpty());
        assertTrue(listTexts(activity).toString(), listTexts(activity).isEmpty());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void withTheServerGoneTheStoredLettersStillAnswer() throws Exception {
        SearchActivity activity = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        ShadowStandInServerApplication.stopServer();
        searchAgain(activity, "Re: Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Re: Trip plans")
                && !listTexts(activity).contains("Trip plans"));
        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("Re: Trip plans"));
        assertFalse(texts.toString(), texts.contains("Trip plans"));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
    }

    /** A contact card's "letters from this address": the search screen opened on the sender search. */
    @Test
    public void sendersLettersOpenedFromAContactAreListed() throws Exception {
        Intent intent = new Intent(application, SearchActivity.class)
                .putExtra("extra_search_query", (Serializable) MailboxSearch.createSearchForFrom("carol@example.org"))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Photos from the weekend"));

        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("Photos from the weekend"));
        assertFalse(texts.toString(), texts.contains("Trip plans"));
    }

    /** The suggestions the search field's drop-down holds (its adapter's rows). */
    private static List<Object> suggestions(SearchActivity activity) {
        ListAdapter adapter = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput().getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            items.add(item instanceof RecentMailboxSearch ? ((RecentMailboxSearch) item).getSearchText() : item);
        }
        return items;
    }

    @Test
    public void typingOnANewSearchSuggestsAnEarlierSearchAndTheServersPlaces() throws Exception {
        SearchActivity first = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(first).contains("Trip plans"));

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(application, SearchActivity.class)).setup().get();
        SlideStackActivityTest.idleUntil(() -> suggestions(activity).size() > 0);
        ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput().setText("tr");
        SlideStackActivityTest.idleUntil(() -> suggestions(activity).contains("Trip")
                && suggestions(activity).stream().anyMatch(item -> item instanceof FolderItem));

        List<Object> suggested = suggestions(activity);
        assertTrue(suggested.toString(), suggested.contains("Trip"));
        assertTrue(suggested.toString(), suggested.stream().anyMatch(item -> item instanceof FolderItem));
    }
}
