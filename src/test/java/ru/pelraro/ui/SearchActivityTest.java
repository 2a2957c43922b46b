/*
 * Exercises the search screen of a signed-in account, under Robolectric, against a local mail
 * server run by ShadowStandInServerApplication. Helpers build the screen, type into the toolbar's
 * AutoCompleteTextView and fire its IME action. They also lay out the results RecyclerView tall
 * enough to read every row and count the rows for each known subject. The tests cover plain
 * queries, offline answers from stored letters, tabs, filter boxes, and pickers whose results are
 * handed back by hand with receiveResult. They also cover drop-down suggestions, opening and
 * deleting a found letter, and how selection mode ends. setUp signs in before each test, and
 * tearDown stops the server after it.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.calendar.picker.CalendarPickerDialog;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.FolderItem;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.Waiting;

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
        // Every test runs as this signed-in account, and the subjects below are matched against
        // its letters on the server.
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
    }

    @After
    public void tearDown() {
        // Runs after each test; withTheServerGoneTheStoredLettersStillAnswer also stops the server
        // partway through.
        ShadowStandInServerApplication.stopServer();
    }

    /** The texts of the list's rows, the list laid out tall enough to show all of them. */
    private static List<String> listTexts(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An exact 480 by 4000 pixel size makes the RecyclerView bind a view for every result;
        // unmeasured, it has no child views and the texts would be empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The texts are gathered from the whole window after the list is laid out, not from the
        // list alone.
        return SlideStackActivityTest.listTexts(activity.getWindow().getDecorView());
    }

    /** The search screen, the query typed into its field and sent with the keyboard's search key. */
    private SearchActivity search(String query) {
        // A new screen built from a plain intent and taken through create, start and resume by
        // setup().
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(application, SearchActivity.class)).setup().get();
        searchAgain(activity, query);
        return activity;
    }

    /** The query typed into the field and sent with the keyboard's action key, the action the field asks the keyboard for. */
    private static void searchAgain(SearchActivity activity, String query) {
        AutoCompleteTextView field = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput();
        field.setText(query);
        // onCreateInputConnection fills imeOptions with what the field requests. Masking with
        // IME_MASK_ACTION keeps only the action id, so the test fires whichever action the field
        // declared instead of a fixed one.
        EditorInfo keyboard = new EditorInfo();
        field.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void typedWordShowsTheMatchingLettersOnly() throws Exception {
        SearchActivity activity = search("Trip");
        // The server's answer arrives asynchronously, so the list is polled until the letter
        // shows.
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        List<String> texts = listTexts(activity);
        // Each found letter once, though the screen's first (empty) search stored them already.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Trip plans"));
        // Two rows with the reply subject are expected against one for the original, and the
        // failure message prints the whole list.
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "Re: Trip plans"));
        // Letters without the word must not show, so the results of the empty first search were
        // replaced.
        assertFalse(texts.toString(), texts.contains("Photos from the weekend"));
        assertFalse(texts.toString(), texts.contains("Contract draft"));
    }

    @Test
    public void wordThatNoLetterHasEmptiesTheList() throws Exception {
        SearchActivity activity = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        // A second query on the same screen, replacing the first.
        searchAgain(activity, "Quarterly");
        // The stored letters answer at once; the server's (empty) answer comes after.
        SlideStackActivityTest.idleAWhile();
        // The refresh spinner stopping marks the server's answer as arrived; checking earlier
        // could pass on the stored answer alone.
        SlideStackActivityTest.idleUntil(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
        // An empty list means the server's empty answer also cleared the rows shown for the first
        // query.
        assertTrue(listTexts(activity).toString(), listTexts(activity).isEmpty());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void withTheServerGoneTheStoredLettersStillAnswer() throws Exception {
        SearchActivity activity = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        // The server goes away between the two searches, while the letters stored by the first
        // search stay on the device.
        ShadowStandInServerApplication.stopServer();
        // "Re: Trip" is contained in the reply subject but not in "Trip plans", so that row must
        // leave the list.
        searchAgain(activity, "Re: Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Re: Trip plans")
                && !listTexts(activity).contains("Trip plans"));
        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("Re: Trip plans"));
        assertFalse(texts.toString(), texts.contains("Trip plans"));
        // The failed server request must not leave the spinner running.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
    }

    /** A contact card's "letters from this address": the search screen opened on the sender search. */
    @Test
    public void sendersLettersOpenedFromAContactAreListed() throws Exception {
        // The extras a contact card's action sends: a serialized sender search, and the FROM
        // type's name as a string.
        Intent intent = new Intent(application, SearchActivity.class)
                .putExtra("extra_search_query", (Serializable) MailboxSearch.createSearchForFrom("carol@example.org"))
                .putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Photos from the weekend"));

        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("Photos from the weekend"));
        // A letter from another sender stays out of the list.
        assertFalse(texts.toString(), texts.contains("Trip plans"));
    }

    /** Taps what shows the text under the view: a tab, a filter's box or button, a dialog's row. */
    private static void tap(View root, String text) {
        // find gets the view showing the text, and clickableAbove goes up from it to the clickable
        // view holding it, which is the one clicked.
        Screens.clickableAbove(Screens.find(root, text)).performClick();
    }

    /**
     * The order fixes the positions in the counts list: 0 is Trip plans, 1 Re: Trip plans, 2
     * Contract draft, 3 Photos from the weekend.
     */
    private static final String[] SUBJECTS = {"Trip plans", "Re: Trip plans", "Contract draft", "Photos from the weekend"};

    /** How many rows of the list show each of SUBJECTS. */
    private static List<Integer> counts(SearchActivity activity) {
        // Counting rather than using contains catches a letter listed twice as well as one that is
        // missing.
        List<String> texts = listTexts(activity);
        List<Integer> counts = new ArrayList<>();
        for (String subject : SUBJECTS) {
            counts.add(Collections.frequency(texts, subject));
        }
        return counts;
    }

    /** A name in All lists the letters the server finds for it (from, to, copy), in To those sent or copied to it. */
    @Test
    public void nameListsWhatTheServerFindsInAllAndInTo() throws Exception {
        SearchActivity activity = search("bob");
        // [1, 2, 1, 0]: under All the name matches both trip subjects and Contract draft, but not
        // the photos letter.
        SlideStackActivityTest.idleUntil(() -> counts(activity).equals(Arrays.asList(1, 2, 1, 0)));
        assertEquals(listTexts(activity).toString(), Arrays.asList(1, 2, 1, 0), counts(activity));

        // The To tab narrows the same query to [0, 1, 1, 0], dropping Trip plans and one of the
        // two replies.
        tap(activity.findViewById(R.id.tabs), "To");
        SlideStackActivityTest.idleUntil(() -> counts(activity).equals(Arrays.asList(0, 1, 1, 0)));
        assertEquals(listTexts(activity).toString(), Arrays.asList(0, 1, 1, 0), counts(activity));
    }

    /** The unread, flagged or with-attachments box alone, the field empty, lists that box's letter. */
    @Test
    public void eachFilterBoxAloneListsItsLetters() throws Exception {
        // The field is left empty, so the boxes alone decide the search.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(application, SearchActivity.class)).setup().get();
        // Opens the advanced search, whose view holds the boxes tapped below.
        activity.findViewById(R.id.advanced_search).performClick();
        List<String> boxes = Arrays.asList("Unread", "Flagged", "With attachments");
        // Each expected list has a single 1: Unread gives one Re: Trip plans row, Flagged gives
        // Contract draft, and With attachments gives the photos letter.
        List<List<Integer>> expected = Arrays.asList(Arrays.asList(0, 1, 0, 0), Arrays.asList(0, 0, 1, 0), Arrays.asList(0, 0, 0, 1));
        List<List<Integer>> found = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            tap(activity.findViewById(R.id.advanced_search_view), boxes.get(i));
            List<Integer> listed = expected.get(i);
            // The expected list is copied into a local variable that the lambda can capture.
            SlideStackActivityTest.idleUntil(() -> counts(activity).equals(listed));
            found.add(counts(activity));
            // A second tap clears the box, so the next box is tested alone.
            tap(activity.findViewById(R.id.advanced_search_view), boxes.get(i));
        }
        assertEquals(expected, found);
    }

    /** The advanced search's button showing that text tapped: the picker screen it starts, shown. */
    private static AdvancedFiltersPickersActivity openPicker(SearchActivity search, String button) {
        search.findViewById(R.id.advanced_search).performClick();
        tap(search.findViewById(R.id.advanced_search_view), button);
        // Robolectric does not start the picker itself. peek reads the requested intent without
        // taking it off the queue, so answer() can take it later.
        Intent asked = shadowOf(search).peekNextStartedActivityForResult().intent;
        // The picker is built by hand from that intent, and the main looper is drained so the
        // dialog it opens is showing for the caller.
        AdvancedFiltersPickersActivity picker = Robolectric.buildActivity(AdvancedFiltersPickersActivity.class, asked).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** The picker's answer handed back to the search screen, once the picker closed. */
    private static void answer(SearchActivity search, AdvancedFiltersPickersActivity picker) throws InterruptedException {
        // The picker finishes itself after a choice, and only then are its result code and intent
        // read.
        SlideStackActivityTest.idleUntil(picker::isFinishing);
        // getNextStartedActivityForResult takes the request peeked earlier, and receiveResult uses
        // its intent to match the result to the search screen's pending request.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void pickedFolderShowsOnItsButtonAndNarrowsTheSearch() throws Exception {
        // The main screen first, which loads the account's folders.
        SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        SearchActivity activity = search("bob");
        // The unfiltered result is awaited first, so the folder filter is applied to an answered
        // search.
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Contract draft"));
        AdvancedFiltersPickersActivity picker = openPicker(activity, "All folders");
        // The picker lists folders in an AlertDialog, whose ListView is reached through the latest
        // dialog ShadowDialog recorded.
        ListView folders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(folders).contains("Sent"));
        // The row is found by its text and clicked with its own position and item id, as a tap
        // would give them.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (SlideStackActivityTest.texts(folders.getChildAt(i)).contains("Sent")) {
                folders.performItemClick(folders.getChildAt(i), i, folders.getItemIdAtPosition(i));
            }
        }
        answer(activity, picker);

        // [0, 1, 0, 0]: in Sent, only one reply of the four subjects remains.
        SlideStackActivityTest.idleUntil(() -> counts(activity).equals(Arrays.asList(0, 1, 0, 0)));
        assertEquals(listTexts(activity).toString(), Arrays.asList(0, 1, 0, 0), counts(activity));
        // The chosen folder's name now shows on the filter's button.
        assertTrue(Screens.find(activity.findViewById(R.id.advanced_search_view), "Sent") != null);
    }

    /** The category picked with the field empty lists that category's letters only. */
    @Test
    public void pickedCategoryAloneListsItsLetters() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(application, SearchActivity.class)).setup().get();
        AdvancedFiltersPickersActivity picker = openPicker(activity, "Any category");
        ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // indexOf over the rows' texts gives the category's position. It serves both as the child
        // index and as the adapter position, which holds while the list shows from position 0.
        int orders = SlideStackActivityTest.texts(categories).indexOf("Orders");
        categories.performItemClick(categories.getChildAt(orders), orders, categories.getItemIdAtPosition(orders));
        answer(activity, picker);

        // One order letter must appear, while the other order letter must not.
        Waiting.until(() -> listTexts(activity).contains("Fwd: Your order is on its way"));
        assertFalse(listTexts(activity).toString(), listTexts(activity).contains("Your order has shipped"));
    }

    @Test
    public void pickedDatesShowOnTheirButtonAndNarrowTheSearch() throws Exception {
        SearchActivity activity = search("bob");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Contract draft"));
        AdvancedFiltersPickersActivity picker = openPicker(activity, "Any date");
        // The picker opens a CalendarPickerDialog fragment under this tag, and days are fed to it
        // directly instead of through its grid.
        CalendarPickerDialog calendar = (CalendarPickerDialog) picker.getSupportFragmentManager().findFragmentByTag("date_picker_dialog");
        Date from = new GregorianCalendar(2025, Calendar.DECEMBER, 13).getTime();
        Date to = new GregorianCalendar(2025, Calendar.DECEMBER, 15).getTime();
        // The first selected day becomes the start of the range and the second its end.
        calendar.onDaySelected(from);
        calendar.onDaySelected(to);
        ((AlertDialog) calendar.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer(activity, picker);

        // [1, 2, 0, 0]: only the trip letters fall within the range, so Contract draft drops out.
        SlideStackActivityTest.idleUntil(() -> counts(activity).equals(Arrays.asList(1, 2, 0, 0)));
        assertEquals(listTexts(activity).toString(), Arrays.asList(1, 2, 0, 0), counts(activity));
        // The expected button text is both days in the default locale's short date form, joined by
        // a spaced en dash.
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        assertTrue(Screens.find(activity.findViewById(R.id.advanced_search_view),
                format.format(from) + " – " + format.format(to)) != null);
    }

    /** The suggestions the search field's drop-down holds (its adapter's rows). */
    private static List<Object> suggestions(SearchActivity activity) {
        ListAdapter adapter = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput().getAdapter();
        List<Object> items = new ArrayList<>();
        // The adapter is checked on each pass, so a field with no adapter yet gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Recent searches become their text so tests can compare plain strings; other rows,
            // such as FolderItem, stay as objects.
            items.add(item instanceof RecentMailboxSearch ? ((RecentMailboxSearch) item).getSearchText() : item);
        }
        return items;
    }

    /** A search screen opened after an earlier one searched twice for "Trip" (kept among the recent searches). */
    private SearchActivity newSearchAfterAnEarlierOne() throws Exception {
        SearchActivity first = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(first).contains("Trip plans"));
        // The same query a second time, so two recent-search records exist for one text.
        searchAgain(first, "Trip");
        // Each search is stored among the recent ones in the background; the new screen reads them once both are stored.
        Waiting.until(() -> ru.pelraro.data.dao.OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content")
                .getDao(ru.pelraro.data.entities.RecentMailboxSearch.class).countOf() == 2);
        return Robolectric.buildActivity(SearchActivity.class, new Intent(application, SearchActivity.class)).setup().get();
    }

    @Test
    public void typingOnANewSearchSuggestsAnEarlierSearchAndTheServersPlaces() throws Exception {
        SearchActivity activity = newSearchAfterAnEarlierOne();
        // The suggestions are loaded before any typing.
        SlideStackActivityTest.idleUntil(() -> suggestions(activity).size() > 0);
        ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput().setText("tr");
        SlideStackActivityTest.idleUntil(() -> suggestions(activity).contains("Trip")
                && suggestions(activity).stream().anyMatch(item -> item instanceof FolderItem));

        List<Object> suggested = suggestions(activity);
        // Each earlier query once, however often it was searched.
        assertEquals(suggested.toString(), 1, Collections.frequency(suggested, "Trip"));
        // A place's row reads the query in that place.
        AutoCompleteTextView field = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput();
        // The Inbox FolderItem's position in the adapter, found by name; get() fails the test if
        // no such place was suggested.
        int place = suggested.indexOf(suggested.stream().filter(item -> item instanceof FolderItem && "Inbox".equals(((FolderItem) item).getName())).findFirst().get());
        // The adapter's own getView renders the row with a throwaway FrameLayout parent, giving
        // the typed text, "in" and the folder name.
        assertEquals("tr in Inbox", ((TextView) field.getAdapter().getView(place, null, new FrameLayout(activity))).getText().toString());
        // The search kinds' tabs read as the kinds.
        List<String> tabs = SlideStackActivityTest.texts(activity.findViewById(R.id.tabs));
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("All", "From", "Subject")));
    }

    /** A new search screen after an earlier search, once slid in, shows the recent searches in the field's drop-down. */
    @Test
    public void newSearchShowsTheRecentSearchesInTheDropDown() throws Exception {
        SearchActivity activity = newSearchAfterAnEarlierOne();
        AutoCompleteTextView field = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput();
        // The toolbar slides in (400 ms) before the drop-down shows.
        Waiting.until(() -> {
            // The looper moves in 100 ms steps, so the 400 ms slide takes about four rounds before
            // the popup check can pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return field.isPopupShowing();
        });
        // The earlier search is among the popup's rows.
        assertTrue(suggestions(activity).toString(), suggestions(activity).contains("Trip"));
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
        // The drop-down is shown before the completion, as when a user picks from a shown list.
        field.showDropDown();
        // performCompletion is private, so it is called by reflection with the row's position in
        // place of a tap. The view is null and the id is 0.
        ReflectionHelpers.callInstanceMethod(AutoCompleteTextView.class, field, "performCompletion",
                ReflectionHelpers.ClassParameter.from(View.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, suggestions(activity).indexOf("Trip")),
                ReflectionHelpers.ClassParameter.from(long.class, 0L));
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));

        // The chosen suggestion's text is put into the field and searched.
        assertEquals("Trip", field.getText().toString());
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("Trip plans"));
    }

    /** A place the drop-down suggests for the typed text ("trip in Sent"), chosen: the text searched in that folder. */
    @Test
    public void chosenPlaceSuggestionSearchesTheTextInThatFolder() throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        main.findViewById(R.id.icon_search).performClick();
        // The search icon only requests the search screen; Screens.start builds it from the intent
        // the main screen started.
        SearchActivity activity = Screens.start(main, shadowOf(main).getNextStartedActivity());
        AutoCompleteTextView field = ((CustomSearchToolbar) activity.findViewById(R.id.toolbar)).getSearchInput();
        field.setText("trip");
        // Waits until Sent is offered as a place for the typed text.
        Waiting.until(() -> suggestions(activity).stream().anyMatch(item -> item instanceof FolderItem && "Sent".equals(((FolderItem) item).getName())));
        List<Object> suggested = suggestions(activity);
        int sent = suggested.indexOf(suggested.stream().filter(item -> item instanceof FolderItem && "Sent".equals(((FolderItem) item).getName())).findFirst().get());
        field.showDropDown();
        // Unlike the earlier completion, this passes a real View along with the Sent row's
        // position.
        ReflectionHelpers.callInstanceMethod(AutoCompleteTextView.class, field, "performCompletion",
                ReflectionHelpers.ClassParameter.from(View.class, new View(activity)),
                ReflectionHelpers.ClassParameter.from(int.class, sent),
                ReflectionHelpers.ClassParameter.from(long.class, 0L));

        // [0, 1, 0, 0]: only one reply lies in Sent; the field keeps the plain text while the
        // folder shows on the filter button.
        Waiting.until(() -> counts(activity).equals(Arrays.asList(0, 1, 0, 0)));
        assertEquals("trip", field.getText().toString());
        assertTrue(Screens.find(activity.findViewById(R.id.advanced_search_view), "Sent") != null);
    }

    /** A long-pressed result starts the selection; the toolbar's back control shows its image, ends it and goes. */
    @Test
    public void backControlOfTheSelectionShowsItsImageAndEndsIt() throws Exception {
        SearchActivity activity = search("Trip");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Trip plans"));
        // The long press starts selection mode on that row.
        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), "Trip plans").performLongClick();
        CustomSearchToolbar toolbar = activity.findViewById(R.id.toolbar);
        ImageButton back = (ImageButton) toolbar.getBackButton();
        SlideStackActivityTest.idleUntil(() -> back.getVisibility() == View.VISIBLE);
        // In selection mode the search field hides and the back button takes its place.
        assertEquals(View.GONE, toolbar.getSearchInput().getVisibility());
        assertNotNull(back.getDrawable());

        // Tapping back ends the selection, which brings the field back and hides the button.
        back.performClick();
        SlideStackActivityTest.idleUntil(() -> toolbar.getSearchInput().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, toolbar.getSearchInput().getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    /**
     * From the main screen's search icon: a selection of found letters, once ended (the toolbar's back control, then Back),
     * leaves no "1 selected" and none of its actions in the toolbar; a new selection's "Mark as unread" reaches the server.
     */
    @Test
    public void endedSelectionLeavesNoSelectedCountInTheToolbar() throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        main.findViewById(R.id.icon_search).performClick();
        SearchActivity activity = Screens.start(main, shadowOf(main).getNextStartedActivity());
        searchAgain(activity, "Trip");
        RecyclerView found = activity.findViewById(R.id.recycler_view);
        // The list's rows hold the letter once laid out (its results may come again and be laid out anew):
        // the long press comes in the same step as the look, before the looper runs again.
        Waiting.until(() -> {
            if (!listTexts(activity).contains("Trip plans") || !SlideStackActivityTest.texts(found).contains("Trip plans")) {
                return false;
            }
            // Pressed inside the condition, so the row just found is long-pressed before the
            // looper can rebuild the list.
            SlideStackActivityTest.rowShowing(found, "Trip plans").performLongClick();
            return true;
        });
        CustomSearchToolbar toolbar = activity.findViewById(R.id.toolbar);
        Waiting.until(() -> SlideStackActivityTest.texts(toolbar).contains("1 selected"));

        // The first way out of a selection: the toolbar's back button.
        toolbar.getBackButton().performClick();
        Waiting.until(() -> toolbar.getSearchInput().getVisibility() == View.VISIBLE);
        assertFalse(SlideStackActivityTest.texts(toolbar).toString(), SlideStackActivityTest.texts(toolbar).contains("1 selected"));
        // Once the selection ends, its menu actions are gone from the toolbar.
        assertNull(toolbar.getMenu().findItem(R.id.toolbar_action_unread));
        assertNull(toolbar.getMenu().findItem(R.id.toolbar_action_select_all));

        // performLongClick returns whether a listener took the press, so the wait repeats until
        // the press lands.
        Waiting.until(() -> listTexts(activity).contains("Trip plans") && SlideStackActivityTest.texts(found).contains("Trip plans")
                && SlideStackActivityTest.rowShowing(found, "Trip plans").performLongClick());
        Waiting.until(() -> toolbar.getMenu().findItem(R.id.toolbar_action_unread) != null);
        // The second way out: the Back key, through the helper.
        SlideStackActivityTest.pressBack(activity);
        Waiting.until(() -> toolbar.getSearchInput().getVisibility() == View.VISIBLE);
        assertNull(toolbar.getMenu().findItem(R.id.toolbar_action_unread));

        // A third selection, whose action is then used.
        Waiting.until(() -> listTexts(activity).contains("Trip plans") && SlideStackActivityTest.texts(found).contains("Trip plans")
                && SlideStackActivityTest.rowShowing(found, "Trip plans").performLongClick());
        Waiting.until(() -> toolbar.getMenu().findItem(R.id.toolbar_action_unread) != null);
        // performIdentifierAction returns true when the menu found the item and ran it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_unread, 0));
        // The server's letter 101 must turn unread once the request arrives.
        Waiting.until(() -> ServerMailbox.letter(ShadowStandInServerApplication.server(), "alice@example.org", "101").getBoolean("unread"));
    }

    /** From the main screen's search icon: Back in a selection of found letters ends it and the screen stays; the next Back leaves. */
    @Test
    public void backInTheSelectionEndsItAndKeepsTheSearchOpen() throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        main.findViewById(R.id.icon_search).performClick();
        SearchActivity activity = Screens.start(main, shadowOf(main).getNextStartedActivity());
        searchAgain(activity, "Trip");
        RecyclerView found = activity.findViewById(R.id.recycler_view);
        Waiting.until(() -> listTexts(activity).contains("Trip plans")
                && SlideStackActivityTest.rowShowing(found, "Trip plans").performLongClick());
        CustomSearchToolbar toolbar = activity.findViewById(R.id.toolbar);
        Waiting.until(() -> SlideStackActivityTest.texts(toolbar).contains("1 selected"));

        // This first Back ends the selection instead of the activity.
        SlideStackActivityTest.pressBack(activity);
        Waiting.until(() -> toolbar.getSearchInput().getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
        assertFalse(SlideStackActivityTest.texts(toolbar).toString(), SlideStackActivityTest.texts(toolbar).contains("1 selected"));
        // With no selection left, the second Back finishes the screen.
        SlideStackActivityTest.pressBack(activity);
        Waiting.until(activity::isFinishing);
    }

    /** A found letter deleted from the read screen's menu: the screen closes and the search screen takes its undo. */
    @Test
    public void foundLetterDeletedFromTheReadScreenReachesTheServersTrash() throws Exception {
        SearchActivity activity = search("Photos");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Photos from the weekend"));
        ((ViewGroup) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0)).getChildAt(0).performClick();
        // The read screen is started for a result, which the search screen is given below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Built by hand and waited on until its mail view has rendered, so the delete acts on a
        // loaded letter.
        CommonReadActivity read = Robolectric.buildActivity(CommonReadActivity.class, started.intent).setup().get();
        SlideStackActivityTest.idleUntil(() -> read.getMailView() != null
                && read.getMailView().getContentState() == MailViewFragment.State.RENDERED);

        // The delete item goes straight to the mail view as a RoboMenuItem, with no menu rendered.
        read.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_delete));
        SlideStackActivityTest.idleUntil(read::isFinishing);
        // Robolectric does not pass the read screen's result on by itself; handing it back by hand
        // is what makes the search screen show Undo.
        shadowOf(activity).receiveResult(started.intent, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(activity.getWindow().getDecorView()).contains("Undo"));
        assertTrue(SlideStackActivityTest.texts(activity.getWindow().getDecorView()).contains("Undo"));
        // Thirty seconds of main-looper time pass without Undo being tapped, before the server is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Compared as a long, the type folderOnTheServer returns.
        SlideStackActivityTest.idleUntil(() -> folderOnTheServer("104") == 500002L);
        assertEquals(500002L, folderOnTheServer("104"));
    }

    /**
     * Reads the folder id of a letter on the server, turning any exception into an unchecked
     * IllegalStateException.
     */
    private static long folderOnTheServer(String id) {
        try {
            return ServerMailbox.letter(ShadowStandInServerApplication.server(), "alice@example.org", id).getLong("folder");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
