/*
 * Runs the main screen with alice signed in against the server that ShadowStandInServerApplication
 * starts, and checks how the Inbox shows grouped rows. Server-side moves and reads go through
 * ServerMailbox. A list refresh is started by calling the swipe layout's listener directly. Every
 * check on the list first measures and lays it out at a fixed tall size, so rows below the window
 * are read too. Tests that change the server poll with idleUntil until both the server state and
 * the list agree, then assert the same conditions once more.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import mailserver.MailServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.readmail.ReadJobsTest;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.ServerMailbox;

/**
 * The Inbox's meta-thread rows against the mail server stand-in, with threads on: the letters of
 * the Socials folder show as one "Social networks" row, which opens the folder, and its Delete
 * moves the whole group to the server's trash; a group row counts the letters of its conversations;
 * its Read while offline reaches the server at the next run of the pending sync actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MetaThreadRowsTest {

    /**
     * The account every server lookup here reads; it matches the one setUp signs in.
     */
    private static final String LOGIN = "alice@example.org";

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The texts of every row of the screen's list, laid out. */
    private static List<String> listTexts(SlideStackActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An exact 480 by 4000 size makes the list bind rows below the default window height, so
        // their texts are read too.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return SlideStackActivityTest.texts(list);
    }

    /** The main screen pulled after another client moved 105 and 106 to Socials, once it shows their row. */
    private static SlideStackActivity inboxAfterSocialsGotTwoLetters(Application application) throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        // Moves letters 105 and 106 on the server into folder 500011 as another client would; the
        // pull below brings the change to the phone.
        ServerMailbox.move(ShadowStandInServerApplication.server(), LOGIN, 500011L, "105", "106");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Returns once the pull has brought the group row in.
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Social networks"));
        return activity;
    }

    private long serverFolderOf(String id) {
        try {
            // Wraps the checked exceptions of the JSON lookup, so the method can be called inside
            // idleUntil's lambdas.
            return ServerMailbox.letter(ShadowStandInServerApplication.server(), LOGIN, id).getLong("folder");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void socialsLettersShowAsOneRowByDateThatOpensTheirFolder() throws Exception {
        SlideStackActivity activity = inboxAfterSocialsGotTwoLetters(application);
        List<String> texts = listTexts(activity);
        // The two moved letters, neither unread, count as one row.
        assertTrue(texts.toString(), texts.contains("2 letters, 0 new"));
        // Neither subject shows as a row of its own in the Inbox.
        assertFalse(texts.toString(), texts.contains("Discounts") || texts.contains("Contract draft"));
        // The row's date is its last letter's (105), older than the photos' and newer than the digest's.
        assertTrue(texts.toString(), texts.indexOf("Photos from the weekend") < texts.indexOf("Social networks")
                && texts.indexOf("Social networks") < texts.indexOf("Weekly digest"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SlideStackActivityTest.rowShowing(list, "Social networks").performClick();
        // Robolectric records the started intent but does not launch it, so the test builds the
        // folder's screen from that intent itself.
        SlideStackActivity socials = Robolectric.buildActivity(SlideStackActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        SlideStackActivityTest.idleUntil(() -> listTexts(socials).contains("Contract draft"));
        // The opened folder lists both moved letters.
        assertTrue(listTexts(socials).toString(), listTexts(socials).containsAll(Arrays.asList("Contract draft", "Electricity bill for November")));
    }

    /** The Mailings row counts letters, not conversations: its five unread offers are one conversation. */
    @Test
    public void mailingsRowCountsTheLettersOfItsConversations() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("7 letters, 5 new"));
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("7 letters, 5 new"));
    }

    @Test
    public void deleteOfTheSelectedRowMovesTheWholeGroupToTheServersTrash() throws Exception {
        SlideStackActivity activity = inboxAfterSocialsGotTwoLetters(application);
        // A long press selects the group row, and the toolbar then shows the selection's menu.
        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), "Social networks").performLongClick();
        // Idling lets the menu be rebuilt for the selection before its Delete item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.toolbar_action_delete).isVisible());
        menu.performIdentifierAction(R.id.toolbar_action_delete, 0);
        // The confirmation is a dialog fragment tagged MoveOperation that appears only after
        // queued work runs, so the test polls for it.
        SlideStackActivityTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MoveOperation") != null);
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MoveOperation");
        assertTrue(SlideStackActivityTest.texts(question.getDialog().getWindow().getDecorView()).contains("Move the whole group?"));

        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 500002 is the trash folder; the server move and the row's removal are separate effects,
        // so the test waits until both have happened.
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("105") == 500002L && serverFolderOf("106") == 500002L
                && !listTexts(activity).contains("Social networks"));
        assertEquals(500002L, serverFolderOf("105"));
        assertEquals(500002L, serverFolderOf("106"));
        assertFalse(listTexts(activity).toString(), listTexts(activity).contains("Social networks"));
    }

    /** Read on the selected Mailings row while the server is unreachable reaches the server at the start's sync work once it is back. */
    @Test
    public void readOfTheSelectedRowWhileOfflineReachesTheServerAtTheSyncWork() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        // The Mailings group row is found by its count text: seven letters, five of them unread.
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("7 letters, 5 new"));
        // Starts a server and stops it at once, then points the application's hosts at its
        // address, so the mark's requests reach nothing that answers.
        MailServer closed = MailServer.start();
        closed.stop();
        closed.pointHostsAt(application);
        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), "7 letters, 5 new").performLongClick();
        // Lets the selection's menu be built before the Read item is triggered.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_action_read, 0);
        SlideStackActivityTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MarkOperation") != null);
        // Confirming the MarkOperation question applies the read mark to the whole group.
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MarkOperation");
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The mark's progress closes once the mark, its sending cut off, has ended.
        shadowOf(Looper.getMainLooper()).idle();
        SlideStackActivityTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MarkWithMetaThreadsComplete") == null);

        // Points the hosts back at the running server before reading it, so the sync below can
        // reach it.
        ShadowStandInServerApplication.server().pointHostsAt(application);
        // Letter 118, one of the group's, is still unread on the server: the offline mark did not
        // get through.
        assertTrue(ServerMailbox.letter(ShadowStandInServerApplication.server(), LOGIN, "118").getBoolean("unread"));
        // Running the pending sync work is what carries the mark to the server.
        ReadJobsTest.runTheSyncWork(application);
        assertFalse(ServerMailbox.letter(ShadowStandInServerApplication.server(), LOGIN, "118").getBoolean("unread"));
    }
}
