package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.FolderItem;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.writemail.ServerMailbox;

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
        // The stored letters answer at once; the server's (empty) answer comes after.
        SlideStackActivityTest.idleUntil(() -> false);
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

    /** A search screen opened after an earlier one searched twice for "Trip" (kept among the recent searches). */
    private SearchActivity newSearchAfterAnEarlierOne() throws InterruptedException {
        SearchActivity first = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(first).contains("Trip plans"));
        searchAgain(first, "Trip");
        SlideStackActivityTest.idleUntil(() -> false);
        return Robolectric.buildActivity(SearchActivity.class, new Intent(application, SearchActivity.class)).setup().get();
    }

    @Test
    public void typingOnANewSearchSuggestsAnEarlierSearchAndTheServersPlaces() throws Exception {
        SearchActivity activity = newSearchAfterAnEarlierOne();
        SlideStackActivityTest.idleUntil(() -> suggestions(activity).size() > 0);
        ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput().setText("tr");
        SlideStackActivityTest.idleUntil(() -> suggestions(activity).contains("Trip")
                && suggestions(activity).stream().anyMatch(item -> item instanceof FolderItem));

        List<Object> suggested = suggestions(activity);
        // Each earlier query once, however often it was searched.
        assertEquals(suggested.toString(), 1, Collections.frequency(suggested, "Trip"));
        // A place's row reads the query in that place.
        AutoCompleteTextView field = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput();
        int place = suggested.indexOf(suggested.stream().filter(item -> item instanceof FolderItem && "Inbox".equals(((FolderItem) item).getName())).findFirst().get());
        assertEquals("tr in Inbox", ((TextView) field.getAdapter().getView(place, null, new FrameLayout(activity))).getText().toString());
        // The search kinds' tabs read as the kinds.
        List<String> tabs = SlideStackActivityTest.texts(activity.findViewById(R.id.tabs));
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("All", "From", "Subject")));
    }

    @Test
    public void tappedResultOpensTheLetter() throws Exception {
        SearchActivity activity = search("Photos");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Photos from the weekend"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonReadActivity.class.getName(), started.getComponent().getClassName());
        HeaderInfo header = started.getParcelableExtra("extra_mail_header_info");
        assertEquals(started.toString(), "Photos from the weekend", header.getSubject());
    }

    @Test
    public void choosingAnEarlierSearchRunsItAgain() throws Exception {
        SearchActivity activity = newSearchAfterAnEarlierOne();
        SlideStackActivityTest.idleUntil(() -> suggestions(activity).contains("Trip"));
        AutoCompleteTextView field = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput();
        field.showDropDown();
        ReflectionHelpers.callInstanceMethod(AutoCompleteTextView.class, field, "performCompletion",
                ReflectionHelpers.ClassParameter.from(View.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, suggestions(activity).indexOf("Trip")),
                ReflectionHelpers.ClassParameter.from(long.class, 0L));
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        assertEquals("Trip", field.getText().toString());
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("Trip plans"));
    }

    /** A found letter deleted from the read screen's menu: the screen closes and the search screen takes its undo. */
    @Test
    public void foundLetterDeletedFromTheReadScreenReachesTheServersTrash() throws Exception {
        SearchActivity activity = search("Photos");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Photos from the weekend"));
        ((ViewGroup) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CommonReadActivity read = Robolectric.buildActivity(CommonReadActivity.class, started.intent).setup().get();
        SlideStackActivityTest.idleUntil(() -> read.getMailView() != null
                && read.getMailView().getContentState() == MailViewFragment.State.RENDERED);

        read.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_delete));
        SlideStackActivityTest.idleUntil(read::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(activity.getWindow().getDecorView()).contains("Undo"));
        assertTrue(SlideStackActivityTest.texts(activity.getWindow().getDecorView()).contains("Undo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        SlideStackActivityTest.idleUntil(() -> folderOnTheServer("104") == 500002L);
        assertEquals(500002L, folderOnTheServer("104"));
    }

    private static long folderOnTheServer(String id) {
        try {
            return ServerMailbox.letter(ShadowStandInServerApplication.server(), "alice@example.org", id).getLong("folder");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
