package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.my.mail.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.readmail.ReadJobsTest;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The main screen's selection actions against the mail server stand-in: the rows that leave the
 * list at once, and what the server holds once the action's undo has passed or ran.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SelectionActionsTest {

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

    /** The main screen with the inbox row of that subject selected by a long press. */
    private SlideStackActivity selecting(String subject) throws InterruptedException {
        return selecting(0L, subject);
    }

    /** The main screen showing the folder, with its row of that subject selected by a long press. */
    private SlideStackActivity selecting(long folderId, String subject) throws InterruptedException {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        if (folderId != 0L) {
            activity.onIdSelected(folderId);
            SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(activity.findViewById(R.id.recycler_view)).contains(subject));
        }
        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), subject).performLongClick();
        SlideStackActivityTest.idleUntil(() -> mailsFragment(activity).getAdapter2().getSelectedCount() > 0);
        return activity;
    }

    private static List<String> listTexts(SlideStackActivity activity) {
        return SlideStackActivityTest.texts(activity.findViewById(R.id.recycler_view));
    }

    private static MailsAbstractFragment mailsFragment(SlideStackActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MailsFragment) {
                return (MailsAbstractFragment) fragment;
            }
        }
        throw new AssertionError("No letter list");
    }

    /** Taps the action in the screen's toolbar menu (the selection's on the main screen), where it shows. */
    private static void tap(android.app.Activity activity, int action) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(action).isVisible());
        menu.performIdentifierAction(action, 0);
    }

    private JSONObject serverLetter(String id) throws Exception {
        return ServerMailbox.letter(ShadowStandInServerApplication.server(), LOGIN, id);
    }

    /** The undo snackbar's time passes: the held action runs. */
    private static void undoTimePasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    private long serverFolderOf(String id) {
        try {
            return serverLetter(id).getLong("folder");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row leaves the open list at once, while the undo is offered and the server still has the letter. */
    private void leavesAtOnce(SlideStackActivity activity, String subject, String id, long folderId) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        SlideStackActivityTest.idleUntil(() -> !listTexts(activity).contains(subject) && showing(root, "Undo") != null);
        assertFalse(listTexts(activity).toString(), listTexts(activity).contains(subject));
        assertNotNull(showing(root, "Undo"));
        assertEquals(folderId, serverFolderOf(id));
    }

    /** The view showing the text in the screen's window, or null. */
    private static View showing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void moveToAFolderPutsTheLetterThereOnTheServer() throws Exception {
        SlideStackActivity activity = selecting("Photos from the weekend");

        tap(activity, R.id.toolbar_action_move);
        SlideStackActivityTest.idleAWhile();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FOLDER_SELECTION_DIALOG");
        ListView folders = ((AlertDialog) picker.getDialog()).getListView();
        SlideStackActivityTest.idleUntil(() -> showing(folders, "Socials") != null);
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (showing(folders.getChildAt(i), "Socials") != null) {
                folders.performItemClick(folders.getChildAt(i), i, folders.getItemIdAtPosition(i));
            }
        }
        SlideStackActivityTest.idleAWhile();
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("104") == 500011L);
        assertEquals(500011L, serverFolderOf("104"));
    }

    @Test
    public void undoOfADeleteLeavesTheLetterInItsFolder() throws Exception {
        SlideStackActivity activity = selecting("Photos from the weekend");

        tap(activity, R.id.toolbar_action_delete);
        leavesAtOnce(activity, "Photos from the weekend", "104", 0L);
        showing(activity.getWindow().getDecorView(), "Undo").performClick();
        // The undone letter comes back to the list from the server, which kept it in the inbox.
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("Photos from the weekend"));
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("Photos from the weekend"));
        undoTimePasses();
        SlideStackActivityTest.idleAWhile();
        assertEquals(0L, serverFolderOf("104"));
        assertTrue(listTexts(activity).contains("Photos from the weekend"));
    }

    @Test
    public void spamMovesTheLetterToTheServersSpamFolder() throws Exception {
        SlideStackActivity activity = selecting("Photos from the weekend");

        tap(activity, R.id.toolbar_action_spam);
        SlideStackActivityTest.idleAWhile();
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("104") == 950L);
        assertEquals(950L, serverFolderOf("104"));
    }

    /** Spam of bob's conversation, bob in the address book, asks first naming him; OK puts its letters in the server's Spam. */
    @Test
    public void spamOfAContactsConversationAsksNamingTheSender() throws Exception {
        ru.pelraro.ui.ThreadMessagesActivityTest.storeContact(application, "bob@example.org");
        SlideStackActivity activity = selecting("Re: Trip plans");

        tap(activity, R.id.toolbar_action_spam);
        AlertDialog question = ru.pelraro.ui.readmail.ServedConfigurationJobsTest.shownDialog(activity, "MarkSpamComplete");
        assertTrue(SlideStackActivityTest.texts(question.getWindow().getDecorView()).toString().contains("bob@example.org"));
        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("101") == 950L && serverFolderOf("103") == 950L);
        assertEquals(950L, serverFolderOf("101"));
        assertEquals(950L, serverFolderOf("103"));
    }

    @Test
    public void notSpamMovesTheLetterBackToTheServersInbox() throws Exception {
        SlideStackActivity activity = selecting(950L, "You won a prize");

        tap(activity, R.id.toolbar_action_no_spam);
        leavesAtOnce(activity, "You won a prize", "109", 950L);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("109") == 0L);
        assertEquals(0L, serverFolderOf("109"));
    }

    /** A Spam row swiped open offers not spam, which moves the letter back to the server's inbox. */
    @Test
    public void swipedSpamRowsNotSpamMovesTheLetterBackToTheServersInbox() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        activity.onIdSelected(950L);
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("You won a prize"));
        swipedOpen(activity, "You won a prize").findViewById(R.drawable.leeloo_ic_folder_spam).performClick();
        leavesAtOnce(activity, "You won a prize", "109", 950L);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("109") == 0L);
        assertEquals(0L, serverFolderOf("109"));
    }

    /** The list's row of that subject, swiped from right to left to show its quick actions. */
    private static View swipedOpen(SlideStackActivity activity, String subject) {
        View row = (View) SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), subject).getParent();
        long time = android.os.SystemClock.uptimeMillis();
        for (int x = 400, action = MotionEvent.ACTION_DOWN; x >= 100; x -= 20, action = x > 100 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            row.dispatchTouchEvent(MotionEvent.obtain(time, time + 400 - x, action, x, 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return row;
    }

    /** The top Inbox row's reply, its first quick action, opens the write screen answering the row's last letter (bob's). */
    @Test
    public void swipedRowsReplyOpensTheWriteScreenAnsweringItsLetter() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        swipedOpen(activity, "Re: Trip plans").findViewById(R.drawable.ic_action_reply_small).performClick();

        WriteActivity writing = Screens.start(application, shadowOf(activity).getNextStartedActivity());
        EditText subject = writing.findViewById(R.id.subject);
        Waiting.until(() -> subject.length() > 0);
        assertEquals("Re: Trip plans", subject.getText().toString());
        assertEquals("bob@example.org", ((CompoundLetterView) writing.findViewById(R.id.to)).getRecipientsString());
    }

    @Test
    public void undoOfNotSpamBringsTheRowBackToSpam() throws Exception {
        SlideStackActivity activity = selecting(950L, "You won a prize");

        tap(activity, R.id.toolbar_action_no_spam);
        leavesAtOnce(activity, "You won a prize", "109", 950L);
        showing(activity.getWindow().getDecorView(), "Undo").performClick();
        SlideStackActivityTest.idleUntil(() -> listTexts(activity).contains("You won a prize"));
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("You won a prize"));
        undoTimePasses();
        SlideStackActivityTest.idleAWhile();
        assertEquals(950L, serverFolderOf("109"));
    }

    @Test
    public void deleteInTheTrashRemovesTheLetterFromTheServer() throws Exception {
        SlideStackActivity activity = selecting(500002L, "Old reminder");

        tap(activity, R.id.toolbar_action_delete);
        SlideStackActivityTest.idleAWhile();
        assertFalse(progressShows(activity));
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> trashHolds("Old reminder") == null);
        assertNull(trashHolds("Old reminder"));
    }

    /** Whether an undoable action's progress dialog (a BaseUndoDialog) is still on the screen. */
    private static boolean progressShows(SlideStackActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof ru.pelraro.ui.dialogs.BaseUndoDialog);
    }

    @Test
    public void moveFromTheTrashLeavesNoProgressAndOffersUndo() throws Exception {
        SlideStackActivity activity = selecting(500002L, "Old reminder");

        tap(activity, R.id.toolbar_action_move);
        SlideStackActivityTest.idleAWhile();
        ListView folders = ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FOLDER_SELECTION_DIALOG")).getDialog()).getListView();
        SlideStackActivityTest.idleUntil(() -> showing(folders, "Inbox") != null);
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (showing(folders.getChildAt(i), "Inbox") != null) {
                folders.performItemClick(folders.getChildAt(i), i, folders.getItemIdAtPosition(i));
            }
        }
        leavesAtOnce(activity, "Old reminder", "110", 500002L);
        assertFalse(progressShows(activity));
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("110") == 0L);
        assertEquals(0L, serverFolderOf("110"));
        assertFalse(progressShows(activity));
    }

    private static JSONObject trashHolds(String subject) {
        try {
            return ServerMailbox.find(ShadowStandInServerApplication.server(), LOGIN, 500002L, subject);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void deleteMovesTheSelectedLetterToTheServersTrash() throws Exception {
        SlideStackActivity activity = selecting("Photos from the weekend");

        tap(activity, R.id.toolbar_action_delete);
        leavesAtOnce(activity, "Photos from the weekend", "104", 0L);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("104") == 500002L);
        assertEquals(500002L, serverFolderOf("104"));
    }

    /** Another row opened while the Delete's undo shows (the main screen stops): the delete still reaches the server. */
    @Test
    public void deleteReachesTheServerWhenAnotherRowIsOpenedWhileItsUndoShows() throws Exception {
        org.robolectric.android.controller.ActivityController<SlideStackActivity> main = org.robolectric.Robolectric
                .buildActivity(SlideStackActivity.class, new android.content.Intent(application, SlideStackActivity.class)).setup();
        SlideStackActivityTest.idleUntil(() -> listTexts(main.get()).contains("Photos from the weekend"));
        SlideStackActivityTest.rowShowing(main.get().findViewById(R.id.recycler_view), "Photos from the weekend").performLongClick();
        tap(main.get(), R.id.toolbar_action_delete);
        leavesAtOnce(main.get(), "Photos from the weekend", "104", 0L);
        ReadJobsTest.openConversation(main.get(), "Contract draft");
        main.pause().stop();
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("104") == 500002L);
        assertEquals(500002L, serverFolderOf("104"));
    }

    /** The visibility of the mark (R.id.unread, R.id.flag) on the inbox row of that subject. */
    private static int markOn(SlideStackActivity activity, String subject, int mark) {
        return SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), subject)
                .findViewById(mark).getVisibility();
    }

    /** Marks and flags change the rows and reach the server. */
    @Test
    public void markReadAndFlagChangeTheMarksOfTheSelectedRowsAndTheServer() throws Exception {
        SlideStackActivity activity = selecting("Re: Trip plans");
        assertEquals(View.VISIBLE, markOn(activity, "Re: Trip plans", R.id.unread));

        tap(activity, R.id.toolbar_action_read);
        SlideStackActivityTest.idleUntil(() -> markOn(activity, "Re: Trip plans", R.id.unread) != View.VISIBLE);
        assertEquals(View.INVISIBLE, markOn(activity, "Re: Trip plans", R.id.unread));

        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), "Photos from the weekend").performLongClick();
        SlideStackActivityTest.idleUntil(() -> mailsFragment(activity).getAdapter2().getSelectedCount() > 0);
        tap(activity, R.id.toolbar_action_flag);
        SlideStackActivityTest.idleUntil(() -> markOn(activity, "Photos from the weekend", R.id.flag) == View.VISIBLE);
        assertEquals(View.VISIBLE, markOn(activity, "Photos from the weekend", R.id.flag));
        SlideStackActivityTest.idleUntil(() -> serverMark("104", "flagged") && !serverMark("103", "unread"));
        assertTrue(serverMark("104", "flagged"));
        assertFalse(serverMark("103", "unread"));
    }

    /** A flagged row selected offers Unflag; its tap takes the flag off the row and the server. */
    @Test
    public void unflagOfTheSelectedFlaggedRowReachesTheRowAndTheServer() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A list as tall as its rows, so the row below the screen's height is laid out too.
        Runnable layOut = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        };
        layOut.run();
        SlideStackActivityTest.rowShowing(list, "Contract draft").performLongClick();
        assertEquals(View.VISIBLE, markOn(activity, "Contract draft", R.id.flag));

        tap(activity, R.id.toolbar_action_unflag);
        SlideStackActivityTest.idleUntil(() -> !serverMark("106", "flagged"));
        // The row shows the stored mark once the list has reloaded.
        SlideStackActivityTest.idleUntil(() -> {
            layOut.run();
            return markOn(activity, "Contract draft", R.id.flag) != View.VISIBLE;
        });
    }

    /** Select all selects every row of the inbox; with all selected, Select all clears it. */
    @Test
    public void selectAllSelectsEveryRow() throws Exception {
        SlideStackActivity activity = selecting("Photos from the weekend");
        MailsAbstractFragment list = mailsFragment(activity);
        Waiting.until(() -> list.getAdapter2().getMailItems().size() == 6);

        tap(activity, R.id.toolbar_action_select_all);
        Waiting.until(() -> list.getAdapter2().getSelectedCount() == 6);
        assertTrue(list.isEditState());
        tap(activity, R.id.toolbar_action_select_all);
        Waiting.until(() -> !list.isEditState());
        assertEquals(0, list.getAdapter2().getSelectedCount());
    }

    /**
     * Mark read of all rows, the Mailings group's among them, asks first; once confirmed it reaches
     * the server's unread letters, the group's too, and its progress closes: a row opens its letter.
     */
    @Test
    public void markReadOfTheWholeGroupEndsWithoutItsProgress() throws Exception {
        SlideStackActivity activity = selecting("Photos from the weekend");
        Waiting.until(() -> mailsFragment(activity).getAdapter2().getMailItems().size() == 6);
        tap(activity, R.id.toolbar_action_select_all);
        Waiting.until(() -> mailsFragment(activity).getAdapter2().getSelectedCount() == 6);
        tap(activity, R.id.toolbar_action_read);
        Waiting.until(() -> activity.getSupportFragmentManager().findFragmentByTag("MarkOperation") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MarkOperation")).getDialog() != null);
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MarkOperation");
        assertTrue(SlideStackActivityTest.texts(question.getDialog().getWindow().getDecorView()).contains("Mark the whole group?"));
        ((AlertDialog) question.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The group's letters, in their own folder on the server, are marked with it.
        Waiting.until(() -> !serverMark("103", "unread") && !serverMark("122", "unread"));
        SlideStackActivityTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MarkWithMetaThreadsComplete") == null);
        // The group's mark leaves the selection; Select all ends it.
        tap(activity, R.id.toolbar_action_select_all);
        Waiting.until(() -> !mailsFragment(activity).isEditState());
        assertNotNull(ReadJobsTest.openLetterOfConversation(ReadJobsTest.openConversation(activity, "Photos from the weekend"), "carol@example.org"));
    }

    /** A new-mail push for the letter, delivered as the push service hands it to the application. */
    private void newMailPush(String id, String subject) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("type", "new_mail");
        data.put("account", LOGIN);
        data.put("title", "New letter");
        data.put("text", subject);
        data.put("msg_id", id);
        data.put("folder_id", "0");
        ((ru.pelraro.MailApplication) application).getPushTransport().onMessageReceived(data);
    }

    /** The shown notification of that text, or null. */
    private android.app.Notification notificationOf(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Notification shown : shadowOf((android.app.NotificationManager)
                application.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.contentEquals(shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))) {
                return shown;
            }
        }
        return null;
    }

    /** A new-mail notification goes when its letter is marked read from the selection; another stays. */
    @Test
    public void markReadTakesTheLettersNotificationAway() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        newMailPush("104", "Photos from the weekend");
        newMailPush("103", "Re: Trip plans");
        assertNotNull(notificationOf("Re: Trip plans"));

        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), "Re: Trip plans").performLongClick();
        SlideStackActivityTest.idleUntil(() -> mailsFragment(activity).getAdapter2().getSelectedCount() > 0);
        tap(activity, R.id.toolbar_action_read);
        SlideStackActivityTest.idleUntil(() -> notificationOf("Re: Trip plans") == null);
        assertNull(notificationOf("Re: Trip plans"));
        assertNotNull(notificationOf("Photos from the weekend"));
    }

    /** The folder the shown notification of that text opens. */
    private long folderOpenedBy(String text) {
        android.content.Intent opens = shadowOf(notificationOf(text).contentIntent).getSavedIntent();
        return ((ru.pelraro.logic.header.HeaderInfo) opens.getParcelableExtra("extra_mail_header_info")).getFolderId();
    }

    /** A letter moved from the selection takes its notification to the new folder; a deleted one's goes. */
    @Test
    public void moveAndDeleteTakeTheLettersNotificationsAlong() throws Exception {
        SlideStackActivity activity = selecting("Photos from the weekend");
        newMailPush("104", "Photos from the weekend");
        newMailPush("103", "Re: Trip plans");

        tap(activity, R.id.toolbar_action_archive);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> folderOpenedBy("Photos from the weekend") == 500009L);
        assertEquals(500009L, folderOpenedBy("Photos from the weekend"));

        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), "Re: Trip plans").performLongClick();
        SlideStackActivityTest.idleUntil(() -> mailsFragment(activity).getAdapter2().getSelectedCount() > 0);
        tap(activity, R.id.toolbar_action_delete);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> notificationOf("Re: Trip plans") == null);
        assertNull(notificationOf("Re: Trip plans"));
    }

    /**
     * Pushes that come while their letters are open on the read screen, each opened from its
     * conversation (opening a letter takes its shown notification away): the letter's Delete takes
     * its notification away, so does its mark read, and its move to Archive has it open Archive.
     */
    @Test
    public void readScreensActionsTakeTheLettersNotificationsAlong() throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        CommonReadActivity photos = ReadJobsTest.openLetterOfConversation(ReadJobsTest.openConversation(main, "Photos from the weekend"), "carol@example.org");
        newMailPush("104", "Photos from the weekend");
        assertNotNull(notificationOf("Photos from the weekend"));
        SlideStackActivityTest.idleUntil(() -> ReadJobsTest.menuItem(photos, R.id.toolbar_mailview_action_delete) != null);
        tap(photos, R.id.toolbar_mailview_action_delete);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> notificationOf("Photos from the weekend") == null);
        assertNull(notificationOf("Photos from the weekend"));

        // The bill is read on the stand-in: the header's button marks it unread, and once the page
        // is shown again (which takes a shown notification of its letter away), read.
        CommonReadActivity bill = ReadJobsTest.openLetterOfConversation(ReadJobsTest.openConversation(main, "Electricity bill for November"), "billing@utility.example");
        View unread = bill.getMailView().getView().findViewById(R.id.mailbox_mailmessage_content_readed);
        unread.performClick();
        // The button's next tap marks read once the stored letter, marked unread, is shown.
        SlideStackActivityTest.idleUntil(() -> ((android.widget.Checkable) bill.getMailView().getView()
                .findViewById(R.id.mailbox_mailmessage_content_readed)).isChecked());
        newMailPush("105", "Electricity bill for November");
        assertNotNull(notificationOf("Electricity bill for November"));
        bill.getMailView().getView().findViewById(R.id.mailbox_mailmessage_content_readed).performClick();
        SlideStackActivityTest.idleUntil(() -> notificationOf("Electricity bill for November") == null);
        assertNull(notificationOf("Electricity bill for November"));

        CommonReadActivity contract = ReadJobsTest.openLetterOfConversation(ReadJobsTest.openConversation(main, "Contract draft"), "dave@example.org");
        newMailPush("106", "Contract draft");
        SlideStackActivityTest.idleUntil(() -> ReadJobsTest.menuItem(contract, R.id.toolbar_mailview_action_archive) != null);
        tap(contract, R.id.toolbar_mailview_action_archive);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> folderOpenedBy("Contract draft") == 500009L);
        assertEquals(500009L, folderOpenedBy("Contract draft"));
    }

    private boolean serverMark(String id, String mark) {
        try {
            return serverLetter(id).getBoolean(mark);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The colour at the middle of the rows' mark-unread swipe button (the button's id is its art). */
    private static int unreadButtonColour(SlideStackActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageButton button = activity.findViewById(R.id.recycler_view).findViewById(R.drawable.ic_action_mark_unread);
        Drawable art = button.getDrawable();
        Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        art.setBounds(0, 0, 24, 24);
        art.draw(new Canvas(drawn));
        return drawn.getPixel(12, 12);
    }

    /** A selection tints the bar's icons; the rows' buttons, drawn with the same art, keep their colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsKeepTheirButtonsColoursDuringASelection() throws Exception {
        SlideStackActivity activity = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        int before = unreadButtonColour(activity);

        SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), "Photos from the weekend").performLongClick();
        SlideStackActivityTest.idleUntil(() -> mailsFragment(activity).getAdapter2().getSelectedCount() > 0);
        assertEquals(Integer.toHexString(before), Integer.toHexString(unreadButtonColour(activity)));
    }

    /**
     * A conversation never opened (the phone holds its newest letter) deleted from the Mailings: the
     * server's trash gets all five of its letters, so a pull does not bring its row back.
     */
    @Test
    public void deleteOfAConversationMovesAllItsLettersToTheServersTrash() throws Exception {
        SlideStackActivity activity = selecting(500012L, "Daily offers");

        tap(activity, R.id.toolbar_action_delete);
        undoTimePasses();
        SlideStackActivityTest.idleUntil(() -> serverFolderOf("118") == 500002L);
        for (String id : new String[]{"118", "119", "120", "121", "122"}) {
            assertEquals(id, 500002L, serverFolderOf(id));
        }
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        SlideStackActivityTest.idleUntil(() -> !swipe.isRefreshing());
        assertFalse(listTexts(activity).toString(), listTexts(activity).contains("Daily offers"));
    }
}
