package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The main screen of a signed-in account against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SlideStackActivityTest {

    static final String LOGIN = "alice@example.org";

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

    /** Runs the main looper until the condition holds (the commands answer on other threads); fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Waited 10 s in vain");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for 3 s: for answers on other threads that are to change nothing shown. */
    public static void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The main screen of the signed-in account, once its list shows the text. */
    public static SlideStackActivity mainScreenShowing(Context context, String text) throws InterruptedException {
        SlideStackActivity activity = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> listTexts(root).contains(text));
        return activity;
    }

    private SlideStackActivity startShowing(String text) throws InterruptedException {
        return mainScreenShowing(application, text);
    }

    private SlideStackActivity start() {
        return Robolectric.buildActivity(SlideStackActivity.class, new Intent(application, SlideStackActivity.class))
                .setup().get();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static List<String> listTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root.findViewById(R.id.recycler_view), texts);
        return texts;
    }

    @Test
    public void mainScreenShowsTheInboxLettersFromTheServer() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();

        List<String> texts = listTexts(root);
        assertTrue(texts.toString(), texts.contains("Photos from the weekend"));
        assertTrue(texts.toString(), texts.contains("carol@example.org"));
        // Each row shows its letter's date; the unread reply and the flagged contract show their marks.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View reply = rowShowing(list, "Re: Trip plans");
        View contract = rowShowing(list, "Contract draft");
        assertTrue(texts(reply).toString(), texts(reply).stream().anyMatch(text -> text.endsWith("/2025")));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.unread).getVisibility());
        assertEquals(View.VISIBLE, contract.findViewById(R.id.flag).getVisibility());
        assertEquals(View.INVISIBLE, contract.findViewById(R.id.unread).getVisibility());
    }

    /** The content of the list's row that shows the text (the row's first child takes the taps). */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** Taps the toolbar's navigation icon. */
    public static void tapNavigationIcon(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getNavigationIcon() != null);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
                return;
            }
        }
    }

    /** Opens the folder drawer by the toolbar's navigation icon and taps the folder's row. */
    public static void pickInDrawer(SlideStackActivity activity, String folder) throws InterruptedException {
        tapInDrawersRow(activity, folder, View.NO_ID);
    }

    /** Opens the folder drawer by the toolbar's navigation icon and taps the folder's row, or the row's control of that id. */
    private static void tapInDrawersRow(SlideStackActivity activity, String folder, int control) throws InterruptedException {
        tapNavigationIcon(activity);
        idleUntil(() -> activity.findViewById(R.id.folders_list) != null
                && texts(activity.findViewById(R.id.folders_list)).contains(folder));
        RecyclerView folders = activity.findViewById(R.id.folders_list);
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (texts(folders.getChildAt(i)).contains(folder)) {
                View row = folders.getChildAt(i);
                (control == View.NO_ID ? row : row.findViewById(control)).performClick();
            }
        }
    }

    @Test
    public void folderDrawerListsTheFoldersAndPickingOneShowsItsLetters() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();

        pickInDrawer(activity, "Spam");
        assertTrue(texts(activity.findViewById(R.id.folders_list)).contains("Projects"));
        idleUntil(() -> listTexts(root).contains("You won a prize"));
        assertTrue(listTexts(root).toString(), listTexts(root).contains("You won a prize"));
    }

    /** Spam's only letter moved away by another client: after a pull the Spam list shows it no longer. */
    @Test
    public void aFolderEmptiedOnTheServerShowsNoLetterAfterAPull() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();
        pickInDrawer(activity, "Spam");
        idleUntil(() -> listTexts(root).contains("You won a prize"));
        ServerMailbox.move(ShadowStandInServerApplication.server(), LOGIN, 0L, "109");

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntil(() -> !swipe.isRefreshing() && !listTexts(root).contains("You won a prize"));
        assertFalse(listTexts(root).toString(), listTexts(root).contains("You won a prize"));
    }

    /** Trash cleaned from its drawer row's menu: the open Trash list drops its letter without a pull. */
    @Test
    public void trashCleanedFromTheDrawerLeavesItsOpenListEmpty() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();
        pickInDrawer(activity, "Trash");
        Waiting.until(() -> listTexts(root).contains("Old reminder"));

        cleanTrashFromTheDrawer(activity);
        Waiting.until(() -> !listTexts(root).contains("Old reminder"));
        assertFalse(listTexts(root).toString(), listTexts(root).contains("Old reminder"));
    }

    /** Trash's drawer row's menu, its confirmation answered OK. */
    private static void cleanTrashFromTheDrawer(SlideStackActivity activity) throws Exception {
        tapInDrawersRow(activity, "Trash", R.id.folder_menu);
        Waiting.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Trash holding an unread letter (the server's 103) cleaned from the drawer: its row drops the count. */
    @Test
    public void trashCleanedFromTheDrawerLosesItsUnreadCount() throws Exception {
        ServerMailbox.move(ShadowStandInServerApplication.server(), LOGIN, 500002L, "103");
        SlideStackActivity activity = startShowing("Photos from the weekend");
        cleanTrashFromTheDrawer(activity);
        RecyclerView folders = activity.findViewById(R.id.folders_list);
        Waiting.until(() -> drawerRow(folders, "Trash").size() == 2);
        assertEquals(Arrays.asList("Trash", "Clean"), drawerRow(folders, "Trash"));
    }

    /** Picks the locked folder (Projects, the data file's "projects-pass") and answers its password dialog. */
    private static void openLockedFolderWith(SlideStackActivity activity, String password) throws InterruptedException {
        pickInDrawer(activity, "Projects");
        answerFolderPassword(activity, password);
    }

    /** Answers the locked folder's password dialog, once it shows, with the password. */
    public static void answerFolderPassword(SlideStackActivity activity, String password) throws InterruptedException {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("tag_folder_password") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_folder_password")).getDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Folder password"));
        ((EditText) dialog.getCurrentFocus()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void lockedFolderOpensWithItsPassword() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();

        openLockedFolderWith(activity, "projects-pass");
        idleUntil(() -> listTexts(root).contains("Project roadmap"));
        assertTrue(listTexts(root).toString(), listTexts(root).contains("Project roadmap"));
    }

    @Test
    public void lockedFolderRefusesAnEmptyOrAWrongPassword() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();

        // An empty password leaves the locked folder as a wrong one does: the inbox with its letters.
        openLockedFolderWith(activity, "");
        idleAWhile();
        assertTrue(listTexts(root).toString(), listTexts(root).contains("Photos from the weekend"));
        assertTrue(texts(activity.findViewById(R.id.toolbar)).contains("Inbox"));
        // Its message's time passes; picking the folder again asks its password again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        openLockedFolderWith(activity, "guess");
        idleUntil(() -> texts(root).contains("Wrong folder password"));
        assertTrue(texts(root).toString(), texts(root).contains("Wrong folder password"));
        assertFalse(listTexts(root).toString(), listTexts(root).contains("Project roadmap"));
        // The screen leaves the locked folder, as a cancelled password does: the inbox, under its title.
        idleUntil(() -> listTexts(root).contains("Photos from the weekend"));
        assertTrue(listTexts(root).toString(), listTexts(root).contains("Photos from the weekend"));
        assertTrue(texts(activity.findViewById(R.id.toolbar)).contains("Inbox"));
        // Picking the folder again asks its password again.
        openLockedFolderWith(activity, "projects-pass");
        idleUntil(() -> listTexts(root).contains("Project roadmap"));
        assertTrue(listTexts(root).toString(), listTexts(root).contains("Project roadmap"));
    }

    @Test
    public void folderDrawerShowsTheUnreadCountsOfTheServer() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");

        tapNavigationIcon(activity);
        idleUntil(() -> activity.findViewById(R.id.folders_list) != null
                && texts(activity.findViewById(R.id.folders_list)).contains("Spam"));
        RecyclerView folders = activity.findViewById(R.id.folders_list);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            rows.add(texts(folders.getChildAt(i)));
        }
        // One letter of the inbox is unread (the data file's 103); the others have none.
        assertTrue(rows.toString(), rows.contains(Arrays.asList("Inbox", "1")));
        assertTrue(rows.toString(), rows.contains(Arrays.asList("Sent")));
    }

    /** The unread letter marked read from the list's selection takes one off the drawer's Inbox count without a pull. */
    @Test
    public void letterMarkedReadLowersTheDrawersInboxCount() throws Exception {
        SlideStackActivity activity = startShowing("Re: Trip plans");
        tapNavigationIcon(activity);
        Waiting.until(() -> activity.findViewById(R.id.folders_list) != null
                && texts(activity.findViewById(R.id.folders_list)).contains("Spam"));
        RecyclerView folders = activity.findViewById(R.id.folders_list);
        assertEquals(Arrays.asList("Inbox", "1"), drawerRow(folders, "Inbox"));

        rowShowing(activity.findViewById(R.id.recycler_view), "Re: Trip plans").performLongClick();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        Waiting.until(() -> menu.findItem(R.id.toolbar_action_read) != null);
        assertTrue(menu.performIdentifierAction(R.id.toolbar_action_read, 0));
        Waiting.until(() -> drawerRow(folders, "Inbox").size() == 1);
        assertEquals(Arrays.asList("Inbox"), drawerRow(folders, "Inbox"));
    }

    /** "Re: Trip plans" marked read, then unread from the list's selection: the drawer's Inbox counts its two letters at once. */
    @Test
    public void conversationMarkedUnreadRaisesTheDrawersInboxCount() throws Exception {
        SlideStackActivity activity = startShowing("Re: Trip plans");
        tapNavigationIcon(activity);
        Waiting.until(() -> activity.findViewById(R.id.folders_list) != null
                && texts(activity.findViewById(R.id.folders_list)).contains("Spam"));
        RecyclerView folders = activity.findViewById(R.id.folders_list);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        rowShowing(activity.findViewById(R.id.recycler_view), "Re: Trip plans").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_read, 0);
        Waiting.until(() -> drawerRow(folders, "Inbox").size() == 1);

        rowShowing(activity.findViewById(R.id.recycler_view), "Re: Trip plans").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_action_unread, 0);
        Waiting.until(() -> drawerRow(folders, "Inbox").size() == 2);
        assertEquals(Arrays.asList("Inbox", "2"), drawerRow(folders, "Inbox"));
    }

    /** The texts of the drawer's folder row that shows the name. */
    private static List<String> drawerRow(RecyclerView folders, String name) {
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (texts(folders.getChildAt(i)).contains(name)) {
                return texts(folders.getChildAt(i));
            }
        }
        throw new AssertionError("No folder row shows " + name);
    }

    @Test
    public void searchIconOpensTheSearchScreen() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");

        View search = activity.findViewById(R.id.icon_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The write button's popup (it offers the account's actions) opens the write screen by its write button. */
    @Test
    public void writeButtonOpensANewLetter() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");

        activity.findViewById(R.id.new_letter_button).performClick();
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.new_email_popup_write_email_button).performClick();
        Activity screen = Screens.start(activity, shadowOf(activity).getNextStartedActivity());
        assertTrue(screen.findViewById(R.id.subject) instanceof EditText);
        assertFalse(popup.isShowing());
    }

    /** The popup's "Write to myself" opens a letter to the account, its "Call" the calls page. */
    @Test
    public void writeButtonsPopupRowsOpenWhatTheySay() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");

        activity.findViewById(R.id.new_letter_button).performClick();
        shadowOf(application).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_email_popup_email_to_myself_button).performClick();
        Activity letter = Screens.start(activity, shadowOf(activity).getNextStartedActivity());
        assertEquals(LOGIN, ((CompoundLetterView) letter.findViewById(R.id.to)).getRecipientsString());

        activity.findViewById(R.id.new_letter_button).performClick();
        shadowOf(application).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_email_popup_create_call_button).performClick();
        assertEquals(application.getString(R.string.calls_url),
                shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url"));
    }

    /** The popup lists the account's stored contacts; a contact's row opens a letter to that contact. */
    @Test
    public void writeButtonsPopupContactRowOpensALetterToTheContact() throws Exception {
        ThreadMessagesActivityTest.storeContact(application, "bob@example.org");
        SlideStackActivity activity = startShowing("Photos from the weekend");

        activity.findViewById(R.id.new_letter_button).performClick();
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        idleUntil(() -> texts(popup.getContentView()).contains("bob@example.org"));
        View name = popup.getContentView().findViewById(R.id.new_email_popup_linear_container).findViewById(R.id.name);
        ((View) name.getParent()).performClick();
        Activity letter = Screens.start(activity, shadowOf(activity).getNextStartedActivity());
        assertEquals("bob@example.org", ((CompoundLetterView) letter.findViewById(R.id.to)).getRecipientsString());
    }

    @Test
    public void threadRowOpensTheThreadScreenForThatThread() throws Exception {
        SlideStackActivity activity = startShowing("Re: Trip plans");
        View root = activity.getWindow().getDecorView();
        rowShowing(activity.findViewById(R.id.recycler_view), "Re: Trip plans").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadMessagesActivity.class.getName(), started.getComponent().getClassName());
        HeaderInfo header = started.getParcelableExtra("extra_mail_header_info");
        assertEquals("Re: Trip plans", header.getSubject());
        assertEquals(LOGIN, header.getAccountName());
    }

    /** Spam is listed letter by letter (the thread screen leaves spam out): a row opens the letter itself. */
    @Test
    public void spamRowOpensTheReadScreenOnThatLetter() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();
        activity.onIdSelected(950L);
        idleUntil(() -> listTexts(root).contains("You won a prize"));
        rowShowing(activity.findViewById(R.id.recycler_view), "You won a prize").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonReadActivity.class.getName(), started.getComponent().getClassName());
        HeaderInfo header = started.getParcelableExtra("extra_mail_header_info");
        assertEquals("109", header.getMailMessageId());
    }

    @Test
    public void emptyFolderShowsNoLetters() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();

        activity.onIdSelected(500006L);
        idleUntil(() -> listTexts(root).isEmpty());
        assertTrue(listTexts(root).toString(), listTexts(root).isEmpty());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void failedLoadLeavesTheListEmptyAndStopsRefreshing() throws Exception {
        ShadowStandInServerApplication.stopServer();
        SlideStackActivity activity = start();
        View root = activity.getWindow().getDecorView();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        idleAWhile();
        idleUntil(() -> !swipe.isRefreshing());

        assertTrue(listTexts(root).toString(), listTexts(root).isEmpty());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pullToRefreshShowsANewLetterOnTop() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();
        // A letter arrives at the server meanwhile (the account writes to itself).
        HttpURLConnection send = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/api/v1/messages/send").openConnection();
        send.setDoOutput(true);
        send.getOutputStream().write(("email=" + LOGIN + "&to=" + LOGIN + "&subject=Fresh+news").getBytes("UTF-8"));
        assertEquals(200, send.getResponseCode());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntil(() -> listTexts(root).contains("Fresh news"));
        List<String> texts = listTexts(root);
        assertTrue(texts.toString(), texts.indexOf("Fresh news") >= 0
                && texts.indexOf("Fresh news") < texts.indexOf("Re: Trip plans"));
    }

    /** Letters another client moved between Inbox and Archive leave the list they left and show in the other, after a pull or a pick. */
    @Test
    public void lettersMovedElsewhereLeaveTheListOnAPullOrAPick() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Every row of the list laid out.
        java.util.function.Supplier<List<String>> shown = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return texts(list);
        };
        pickInDrawer(activity, "Archive");
        idleUntil(() -> shown.get().contains("Your ride is booked"));
        ServerMailbox.move(ShadowStandInServerApplication.server(), LOGIN, 500009L, "105", "107");
        ServerMailbox.move(ShadowStandInServerApplication.server(), LOGIN, 0L, "111", "117");

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idleUntil(() -> shown.get().contains("Weekly digest") && !shown.get().contains("Your ride is booked"));
        assertTrue(shown.get().toString(), shown.get().containsAll(Arrays.asList("Weekly digest", "Electricity bill for November")));
        assertFalse(shown.get().toString(), shown.get().contains("Your ride is booked") || shown.get().contains("Receipt 2025-11"));
        pickInDrawer(activity, "Inbox");
        idleUntil(() -> shown.get().contains("Your ride is booked") && !shown.get().contains("Weekly digest"));
        assertTrue(shown.get().toString(), shown.get().containsAll(Arrays.asList("Your ride is booked", "Receipt 2025-11")));
        assertFalse(shown.get().toString(), shown.get().contains("Weekly digest") || shown.get().contains("Electricity bill for November"));
    }

    @Test
    public void longPressSelectsTheLetter() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();
        rowShowing(activity.findViewById(R.id.recycler_view), "Photos from the weekend").performLongClick();
        idleUntil(() -> activity.getMailsFragment().getAdapter2().getSelectedCount() > 0);

        assertEquals(1, activity.getMailsFragment().getAdapter2().getSelectedCount());
        assertEquals(1, activity.getMailsFragment().getSelectedIdsArray().length);
    }

    /** Back as the system gives it: the back key pressed and let go on the screen. */
    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int selected(SlideStackActivity activity) {
        return activity.getMailsFragment().getAdapter2().getSelectedCount();
    }

    /** Two rows selected; the close control ends the selection, and Back another, then leaves. */
    @Test
    public void closeControlAndBackEndASelectionOfTwoRows() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (boolean byBack : new boolean[] {false, true}) {
            rowShowing(list, "Photos from the weekend").performLongClick();
            idleUntil(() -> selected(activity) == 1);
            rowShowing(list, "Re: Trip plans").performClick();
            idleUntil(() -> texts(toolbar).contains("2"));
            if (byBack) {
                pressBack(activity);
            } else {
                tapNavigationIcon(activity);
            }
            idleUntil(() -> texts(toolbar).contains("Inbox"));
            assertEquals(0, selected(activity));
            assertTrue(texts(toolbar).toString(), texts(toolbar).contains("Inbox") && !texts(toolbar).contains("2"));
            assertTrue(toolbar.getMenu().findItem(R.id.toolbar_action_delete) == null
                    || !toolbar.getMenu().findItem(R.id.toolbar_action_delete).isVisible());
        }
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /** Unselecting the last row ends the selection: the toolbar shows its drawer button again. */
    @Test
    public void unselectingTheLastRowGivesTheDrawerButtonBack() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        int drawerButton = shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId();
        rowShowing(activity.findViewById(R.id.recycler_view), "Photos from the weekend").performLongClick();
        idleUntil(() -> selected(activity) == 1);
        assertNotEquals(drawerButton, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        rowShowing(activity.findViewById(R.id.recycler_view), "Photos from the weekend").performClick();
        idleUntil(() -> selected(activity) == 0);
        assertEquals(drawerButton, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        tapNavigationIcon(activity);
        idleUntil(() -> activity.findViewById(R.id.folders_list) != null);
        assertTrue(activity.findViewById(R.id.folders_list) != null);
    }

    /** Back closes the folder drawer (it opens again at the next tap); from the account drawer Back goes down to it, the list, out. */
    @Test
    public void backClosesTheDrawersOneByOneAndThenLeaves() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        tapNavigationIcon(activity);
        idleUntil(() -> activity.findViewById(R.id.folders_list) != null);
        pressBack(activity);
        idleUntil(() -> activity.findViewById(R.id.folders_list) == null);
        assertNull(activity.findViewById(R.id.folders_list));

        AddSecondAccountTest.openAccountDrawer(activity);
        pressBack(activity);
        idleUntil(() -> activity.findViewById(R.id.accounts_recycler) == null);
        assertTrue(activity.findViewById(R.id.folders_list) != null);
        pressBack(activity);
        idleUntil(() -> activity.findViewById(R.id.folders_list) == null);
        assertNull(activity.findViewById(R.id.folders_list));
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInSentShowsTheInboxWithItsLetters() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        View root = activity.getWindow().getDecorView();
        pickInDrawer(activity, "Sent");
        idleUntil(() -> activity.findViewById(R.id.folders_list) == null
                && texts(activity.findViewById(R.id.toolbar)).contains("Sent"));

        pressBack(activity);
        idleUntil(() -> listTexts(root).contains("Photos from the weekend"));
        assertTrue(listTexts(root).toString(), listTexts(root).contains("Photos from the weekend"));
        assertTrue(texts(activity.findViewById(R.id.toolbar)).contains("Inbox"));
        assertFalse(activity.isFinishing());
    }
}
