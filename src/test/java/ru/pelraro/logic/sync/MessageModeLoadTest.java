/*
 * Drives the main letter list with threads turned off, against the server run by
 * ShadowStandInServerApplication, under a signed-in account. Each test opens the main screen, lays
 * the RecyclerView out tall enough for its rows to be bound, and reads their texts. The tests
 * cover the list's content, archiving a selected letter, a pull-to-refresh followed by a change of
 * folder, and paging through more letters than one page holds that share one send time. The server
 * is stopped after each test.
 */
package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.writemail.ServerMailbox;

/**
 * The main list with threads turned off: the letters come from the server's messages status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MessageModeLoadTest {

    /**
     * The account signed in before each test; its letters on the server are read back by this
     * login.
     */
    private static final String LOGIN = "alice@example.org";
    /**
     * The server's folder id that an archived letter must end up in.
     */
    private static final long ARCHIVE = 500009L;

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // The settings switch (xml/thread_prefs) turns threads off.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("prefs_key_threads", false).commit();
        // Signing in after the threads switch is turned off means the list starts in its letters
        // mode.
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void withThreadsOffTheInboxShowsItsLettersFromTheServer() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        List<String> texts = allRows(activity);
        assertTrue(texts.toString(), texts.contains("Photos from the weekend"));
        assertTrue(texts.toString(), texts.contains("carol@example.org"));
        // The thread's two letters are rows of their own.
        assertTrue(texts.toString(), texts.contains("Trip plans") && texts.contains("Re: Trip plans"));
    }

    @Test
    public void aSelectedSingleLetterIsArchivedOnTheServer() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        MailsFragment list = null;
        // Keeps the last MailsFragment among the activity's fragments; it stays null if there is
        // none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            list = fragment instanceof MailsFragment ? (MailsFragment) fragment : list;
        }
        // An effectively final copy, so the lambdas below can capture it.
        MailsFragment mails = list;
        // Lays the list out tall so the target row is bound before it is looked up.
        allRows(activity);
        // A long click on the row starts selection, which the wait below confirms.
        SlideStackActivityTest.rowShowing(activity.findViewById(com.my.mail.R.id.recycler_view), "Photos from the weekend")
                .performLongClick();
        SlideStackActivityTest.idleUntil(() -> mails.getAdapter2().getSelectedCount() > 0);

        // Calls the archive action directly, as the toolbar would.
        mails.onOptionsItemSelected(new RoboMenuItem(com.my.mail.R.id.toolbar_action_archive));
        // The undo's time passes, again until it has shown after the stored move: the held move runs.
        SlideStackActivityTest.idleUntil(() -> {
            // Each poll moves the main looper's clock on by 30 seconds, so the undo delay passes
            // and the deferred move runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return serverFolderOf("104") == ARCHIVE;
        });
        assertEquals(ARCHIVE, serverFolderOf("104"));
    }

    /**
     * Reads a letter's folder from the server's own store, wrapping any checked exception as
     * IllegalStateException.
     */
    private static long serverFolderOf(String id) {
        try {
            return ServerMailbox.letter(ShadowStandInServerApplication.server(), LOGIN, id).getLong("folder");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The letters' list as laid out tall enough to show all of them. */
    public static List<String> allRows(SlideStackActivity activity) {
        // Exact specs of 480 by 4000 pixels make the list bind far more rows than a screen would.
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(com.my.mail.R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return SlideStackActivityTest.texts(list);
    }

    /** The check for new mail of a list of letters: the server's new letter on top, each stored letter once. */
    @Test
    public void withThreadsOffARefreshShowsTheNewLetterOnTopAndEachLetterOnce() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        // Posts a form to the server's send endpoint: a letter from the account to itself titled
        // "Fresh news", with '+' encoding the space.
        java.net.HttpURLConnection send = (java.net.HttpURLConnection) new java.net.URL("http://"
                + ShadowStandInServerApplication.server().address() + "/api/v1/messages/send").openConnection();
        send.setDoOutput(true);
        send.getOutputStream().write(("email=" + LOGIN + "&to=" + LOGIN + "&subject=Fresh+news").getBytes("UTF-8"));
        assertEquals(200, send.getResponseCode());

        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = activity.findViewById(com.my.mail.R.id.swipe);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        SlideStackActivityTest.idleUntil(() -> allRows(activity).contains("Fresh news"));
        // Another folder and back: the inbox is counted again from the stored letters.
        activity.onIdSelected(950L);
        SlideStackActivityTest.idleUntil(() -> allRows(activity).contains("You won a prize"));
        activity.onIdSelected(0L);
        SlideStackActivityTest.idleUntil(() -> allRows(activity).contains("Fresh news"));

        List<String> rows = allRows(activity);
        // indexOf returns -1 when a row is missing, so the first clause also proves "Fresh news"
        // is shown; it must sit above "Re: Trip plans".
        assertTrue(rows.toString(), rows.indexOf("Fresh news") >= 0 && rows.indexOf("Fresh news") < rows.indexOf("Re: Trip plans"));
        // A letter listed twice after the refresh and the folder switch would give a count of 2.
        assertEquals(rows.toString(), 1, java.util.Collections.frequency(rows, "Photos from the weekend"));
    }

    /** More letters of one second than a page: scrolled to the end, the list shows each letter once. */
    @Test
    public void lettersOfOneSecondScrolledToTheEndShowEachOnce() throws Exception {
        // Schedules 64 letters to self, all with the same send_date second, which is more than a
        // page holds.
        for (int i = 1; i <= 64; i++) {
            java.net.HttpURLConnection send = (java.net.HttpURLConnection) new java.net.URL("http://"
                    + ShadowStandInServerApplication.server().address() + "/api/v1/messages/schedule").openConnection();
            send.setDoOutput(true);
            send.getOutputStream().write(("email=" + LOGIN + "&to=" + LOGIN + "&subject=Same+second+" + i
                    + "&send_date=1765900000").getBytes("UTF-8"));
            assertEquals(200, send.getResponseCode());
        }
        // The activity starts only after the letters exist, so its first load already sees them.
        SlideStackActivity activity = org.robolectric.Robolectric.buildActivity(SlideStackActivity.class,
                new android.content.Intent(application, SlideStackActivity.class)).setup().get();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(activity.findViewById(com.my.mail.R.id.recycler_view))
                .stream().anyMatch(text -> text.startsWith("Same second ")));
        // The list drawn with its last row on screen asks for the next page, until the oldest letter shows.
        ru.pelraro.ui.writemail.Waiting.until(() -> scrolledToTheEnd(activity).contains("Weekly digest"));
        // Each of the 64 subjects must appear exactly once; a page boundary falling inside the
        // shared second must neither repeat nor lose letters.
        List<String> rows = scrolledToTheEnd(activity);
        for (int i = 1; i <= 64; i++) {
            assertEquals(rows.toString(), 1, java.util.Collections.frequency(rows, "Same second " + i));
        }
    }

    private static List<String> scrolledToTheEnd(SlideStackActivity activity) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(com.my.mail.R.id.recycler_view);
        // A height of 20000 pixels puts every loaded row, the last one included, inside the
        // laid-out list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        // Drawing onto a 480 by 1 ALPHA_8 bitmap runs a draw pass on the list while keeping the
        // bitmap tiny.
        list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 1, android.graphics.Bitmap.Config.ALPHA_8)));
        return SlideStackActivityTest.texts(list);
    }
}
