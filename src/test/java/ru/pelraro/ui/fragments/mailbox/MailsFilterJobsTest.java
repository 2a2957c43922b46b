/*
 * Signs alice in before each test and stops the server that ShadowStandInServerApplication runs
 * after it, then drives the main screen's filter spinner and reads the texts of the letter list's
 * rows. Each test opens the inbox, picks a filter by the title its drop-down row shows, and polls
 * with idleUntil until the list reaches the expected state before asserting it. The list does not
 * change at the moment of the pick. The waits check both a letter leaving and one staying, so a
 * list still mid-reload does not pass.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.pelraro.ui.SlideStackActivityTest.idleUntil;
import static ru.pelraro.ui.SlideStackActivityTest.texts;

import android.app.Application;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.my.mail.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * The filters of the main screen's list, picked in the toolbar's spinner, against the mail server
 * stand-in (alice's inbox: one unread letter, one flagged, one with attachments).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MailsFilterJobsTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Each test starts signed in as alice; tearDown stops the server afterwards.
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    private static List<String> listTexts(SlideStackActivity activity) {
        return texts(activity.findViewById(R.id.recycler_view));
    }

    /** The main screen once its inbox shows, with the filters' spinner in its toolbar. */
    private SlideStackActivity startMainScreen() throws InterruptedException {
        // Waits for the inbox's photos letter, then separately for the spinner, which is looked up
        // in the action bar's custom view.
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        idleUntil(() -> filters(activity) != null);
        return activity;
    }

    private static Spinner filters(SlideStackActivity activity) {
        View customView = activity.getSupportActionBar().getCustomView();
        // Null until the action bar has a custom view, which is what the wait in startMainScreen
        // polls for.
        return customView == null ? null : customView.findViewById(R.id.spinner);
    }

    /** Picks the spinner's filter whose drop-down row shows the title. */
    private static void pick(Spinner spinner, String title) throws InterruptedException {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each drop-down row is built with no view to reuse and matches when one of its texts
            // equals the title.
            if (texts(adapter.getDropDownView(i, null, spinner)).contains(title)) {
                spinner.setSelection(i);
                // The condition holds at once; the call is there for the idling it does after the
                // selection is set.
                idleUntil(() -> true);
                return;
            }
        }
        // A title with no drop-down row fails the test and names the title.
        throw new AssertionError("No filter " + title);
    }

    @Test
    public void pickingTheUnreadFilterLeavesOnlyTheUnreadLetters() throws Exception {
        SlideStackActivity activity = startMainScreen();

        pick(filters(activity), "Unread");
        // Waits for both sides of the change, the photos letter gone and the unread reply present,
        // so neither an empty list nor an unfiltered one satisfies it.
        idleUntil(() -> !listTexts(activity).contains("Photos from the weekend")
                && listTexts(activity).contains("Re: Trip plans"));

        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("Re: Trip plans"));
        assertFalse(texts.toString(), texts.contains("Photos from the weekend"));
        assertFalse(texts.toString(), texts.contains("Contract draft"));
        // The spinner's own shown text names the picked filter.
        assertTrue(texts(filters(activity)).toString(), texts(filters(activity)).contains("Unread"));
    }

    /** The filter is the list's, not the folder's: another folder shows through it too (Spam has no unread letter). */
    @Test
    public void theFilterStaysWhenAnotherFolderIsPicked() throws Exception {
        SlideStackActivity activity = startMainScreen();
        pick(filters(activity), "Unread");
        idleUntil(() -> !listTexts(activity).contains("Photos from the weekend"));

        // Switches the list to folder 950, the Spam folder.
        activity.onIdSelected(950L);
        idleUntil(() -> listTexts(activity).isEmpty());
        // Idles once more after the list is empty, so a late load that refilled it would show up
        // in the assertions below.
        SlideStackActivityTest.idleAWhile();

        assertTrue(listTexts(activity).toString(), listTexts(activity).isEmpty());
        // The spinner's shown text includes the folder's name, Spam.
        assertTrue(texts(filters(activity)).toString(), texts(filters(activity)).contains("Spam"));
    }

    /** "All" has no search: the folder's own list comes back. */
    @Test
    public void pickingAllAgainShowsEveryLetter() throws Exception {
        SlideStackActivity activity = startMainScreen();
        pick(filters(activity), "Flagged");
        idleUntil(() -> !listTexts(activity).contains("Photos from the weekend")
                && listTexts(activity).contains("Contract draft"));
        assertFalse(listTexts(activity).toString(), listTexts(activity).contains("Re: Trip plans"));

        pick(filters(activity), "All");
        // Flagged hid the photos letter, so its return marks the unfiltered list.
        idleUntil(() -> listTexts(activity).contains("Photos from the weekend"));

        List<String> texts = listTexts(activity);
        assertTrue(texts.toString(), texts.contains("Photos from the weekend") && texts.contains("Re: Trip plans"));
    }

    /** Only the photos letter of alice's inbox carries files. */
    @Test
    public void pickingTheAttachmentsFilterLeavesOnlyTheLettersWithFiles() throws Exception {
        SlideStackActivity activity = startMainScreen();

        pick(filters(activity), "With attachments");
        // Both halves are waited for, so a list still showing every letter does not pass.
        idleUntil(() -> listTexts(activity).contains("Photos from the weekend") && !listTexts(activity).contains("Re: Trip plans"));
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("Photos from the weekend")
                && !listTexts(activity).contains("Re: Trip plans"));
    }
}
