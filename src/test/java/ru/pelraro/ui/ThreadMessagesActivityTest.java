/*
 * Drives the conversation screen with Robolectric against the mail server that
 * ShadowStandInServerApplication runs. Every test signs alice in, opens the main screen on "Re:
 * Trip plans", taps that row and builds ThreadMessagesActivity from the intent the tap started.
 * Each test then acts on a letter row (reply, avatar, spam, delete, long press), on the reply menu
 * or on the screen's lifecycle. It checks the texts on screen or the letters the server stores.
 * Results are awaited with polling helpers from SlideStackActivityTest and Waiting rather than
 * fixed sleeps.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.my.mail.R;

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
import ru.pelraro.host.ShadowStandInServerApplication;

/**
 * The thread screen, opened from the main screen's thread row, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ThreadMessagesActivityTest {

    /**
     * Set in setUp and read by the tests and tripPlansThread; JUnit makes a new instance per test,
     * so it is set afresh each time.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Sign-in comes before any activity in a test is built; LOGIN is the same account that the
        // server queries and storeContact use.
        SignedInAccount.signIn(application, SlideStackActivityTest.LOGIN, "alice-pass");
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the server started for one test does not
        // keep running into the next.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void threadOpensShowingItsLetters() throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans").performClick();
        // Pops the intent that the row click recorded; if the click started nothing this is null
        // and the thread screen gets no arguments.
        Intent started = shadowOf(main).getNextStartedActivity();

        // setup() takes the activity through create, start, resume and visible, so its fragments
        // and list are attached before the texts are read.
        ThreadMessagesActivity thread = Robolectric.buildActivity(ThreadMessagesActivity.class, started).setup().get();
        View threadRoot = thread.getWindow().getDecorView();
        // The thread's letters in the inbox (its reply in Sent is not among them).
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(threadRoot).contains("Trip plans"));
        // Read only after the first letter's subject has shown, so both rows are already bound.
        List<String> texts = SlideStackActivityTest.texts(threadRoot);
        assertTrue(texts.toString(), texts.contains("Trip plans") && texts.contains("Re: Trip plans"));
        // Exactly two sender entries, one per inbox letter; a third, such as the reply kept in
        // Sent, would make the count 3 and fail.
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "bob@example.org"));
        // The last letter's smart-reply plate asks the server for its replies: let them answer.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(threadRoot).contains("See you at ten"));
    }

    /** The reply button among a letter row's quick actions opens the write screen replying to that letter. */
    @Test
    public void rowsReplyButtonOpensTheWriteScreenOnItsLetter() throws Exception {
        ThreadMessagesActivity thread = tripPlansThread();
        androidx.recyclerview.widget.RecyclerView letters = thread.findViewById(R.id.recycler_view);

        // 103, the last row showing "Re: Trip plans" (the first is the thread's subject).
        letters.getChildAt(letters.getChildCount() - 1).findViewById(R.drawable.ic_action_reply_small).performClick();
        // The reply intent carries its kind in the action, compared with the string resource, and
        // its target in the "extra_new_mail_params" parcelable.
        Intent reply = shadowOf(thread).getNextStartedActivity();
        assertEquals(application.getString(R.string.action_reply), reply.getAction());
        ru.pelraro.logic.share.NewMailParameters replied = reply.getParcelableExtra("extra_new_mail_params");
        // Message id "103" ties the reply to the last row, not to the first letter of the thread.
        assertEquals("103", replied.getHeaderInfo().getMailMessageId());
    }

    /** Reply to sender of the conversation's reply menu: the sent answer joins the conversation on the stand-in. */
    @Test
    public void replyMenusReplyToSenderJoinsTheConversation() throws Exception {
        ThreadMessagesActivity thread = tripPlansThread();
        // The reply menu is reached through its fragment tag; it is null if the activity has not
        // added it by the time setup() returns.
        ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment menu = (ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment) thread
                .getSupportFragmentManager().findFragmentByTag("reply_menu_fragment");
        // The floating menu is expanded first, as a user would, before its reply button is
        // clicked.
        menu.getFloatingMenu().findViewById(com.getbase.floatingactionbutton.R.id.fab_expand_menu_button).performClick();

        menu.getReplyButton().performClick();
        // Peeks rather than pops, so the intent is still there for getNextStartedActivity on the
        // next line.
        SlideStackActivityTest.idleUntil(() -> shadowOf(thread).peekNextStartedActivity() != null);
        ru.pelraro.ui.writemail.WriteActivity writing = ru.pelraro.ui.writemail.Screens.start(application, shadowOf(thread).getNextStartedActivity());
        // A filled-in subject shows the reply draft has loaded; typing the body earlier could be
        // overwritten by the loaded draft.
        SlideStackActivityTest.idleUntil(() -> ((android.widget.TextView) writing.findViewById(R.id.subject)).length() > 0);
        ((android.widget.TextView) writing.findViewById(R.id.mailbox_create_new_body)).setText("Ten suits me.");
        ru.pelraro.ui.writemail.Screens.pressSend(writing);
        // Sending finishes the write screen; the outbox is then run explicitly, and the server's
        // Sent folder is polled until the body arrives.
        SlideStackActivityTest.idleUntil(writing::isFinishing);
        ru.pelraro.ui.writemail.SignedInMailbox.runTheOutbox(application);
        ru.pelraro.ui.writemail.Waiting.until(() -> sentLetters().toString().contains("Ten suits me."));
        // Index 0 is read as the new letter; the subject, recipient and thread_id "t1" show it was
        // sent as a reply inside this conversation.
        org.json.JSONObject sent = sentLetters().getJSONObject(0);
        assertEquals(java.util.Arrays.asList("Re: Trip plans", "bob@example.org", "t1"),
                java.util.Arrays.asList(sent.getString("subject"), sent.getString("to"), sent.getString("thread_id")));
    }

    /** A letter row's avatar selects the letter: the row shows it checked, also once the pulled-down list has read the letters again. */
    @Test
    public void rowsAvatarSelectsItsLetter() throws Exception {
        ThreadMessagesActivity thread = tripPlansThread();
        androidx.recyclerview.widget.RecyclerView letters = thread.findViewById(R.id.recycler_view);
        // The checkbox is found anew on each call, so the check after the reload looks at
        // whichever view shows the letter then, not at a recycled one.
        java.util.function.Supplier<android.widget.Checkable> check = () -> (android.widget.Checkable) ((android.view.ViewGroup) SlideStackActivityTest
                .rowShowing(letters, "Ten it is, see you then.").getParent()).findViewById(R.id.checkbox);

        ((View) check.get()).performClick();
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals but must count calls.
        int[] reloads = {0};
        ((ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment) thread.getSupportFragmentManager().findFragmentByTag("thread_messages_fragment"))
                .registerDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Counts each full data change, so the wait below knows the letters have
                        // been read again after the pull.
                        reloads[0]++;
                    }
                });
        // The list pulled down: the conversation's letters are read again.
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers
                .getField(thread.findViewById(R.id.swipe), "mListener")).onRefresh();
        // Both conditions are needed: the reload fired at least once, and the letter is back on
        // screen before its checkbox is read.
        SlideStackActivityTest.idleUntil(() -> reloads[0] > 0 && SlideStackActivityTest.texts(letters).contains("Ten it is, see you then."));
        // The selection made before the reload must survive the list being filled again.
        assertTrue(check.get().isChecked());
    }

    /** The address stored as one of alice's contacts, as the address book keeps a synced contact. */
    public static void storeContact(android.content.Context context, String email) {
        // Builds one contact row for the signed-in account; inserting the same address twice adds
        // two rows, as nothing here checks for duplicates.
        android.content.ContentValues contact = new android.content.ContentValues();
        contact.put("account", SlideStackActivityTest.LOGIN);
        contact.put("email", email);
        context.getContentResolver().insert(ru.pelraro.data.contact.Contact.CONTENT_URI, contact);
    }

    /** Spam on the row of bob's letter asks first, naming bob as one of the contacts. */
    @Test
    public void rowsSpamAsksNamingTheSenderInTheContacts() throws Exception {
        // The contact is stored before the thread opens, so the spam warning can find bob among
        // alice's contacts.
        storeContact(application, "bob@example.org");
        ThreadMessagesActivity thread = tripPlansThread();
        androidx.recyclerview.widget.RecyclerView letters = thread.findViewById(R.id.recycler_view);

        // The quick action is looked up by its drawable id used as a view id; getChildCount() - 1
        // takes the last visible row, bob's letter.
        letters.getChildAt(letters.getChildCount() - 1).findViewById(R.drawable.leeloo_ic_action_spam).performClick();
        SlideStackActivityTest.idleUntil(() -> thread.getSupportFragmentManager().findFragmentByTag("MarkSpamComplete") != null);
        android.app.Dialog asked = ((androidx.fragment.app.DialogFragment) thread.getSupportFragmentManager().findFragmentByTag("MarkSpamComplete")).getDialog();
        List<String> texts = SlideStackActivityTest.texts(asked.getWindow().getDecorView());
        // Any text in the dialog containing the address passes; the exact wording is not checked.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("bob@example.org")));
    }

    /** The contacts warning's OK on bob's row, the thread then left before the edit is done: the letter goes to Spam. */
    @Test
    public void rowsSpamConfirmedAndTheThreadLeftAtOnceMovesTheLetterToSpam() throws Exception {
        storeContact(application, "bob@example.org");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans").performClick();
        // Kept as a controller, not a bare activity, so the test can drive pause, stop and destroy
        // itself.
        org.robolectric.android.controller.ActivityController<ThreadMessagesActivity> controller =
                Robolectric.buildActivity(ThreadMessagesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        androidx.recyclerview.widget.RecyclerView letters = controller.get().findViewById(R.id.recycler_view);
        SlideStackActivityTest.idleUntil(() -> Collections.frequency(SlideStackActivityTest.texts(letters), "Re: Trip plans") == 2);

        letters.getChildAt(letters.getChildCount() - 1).findViewById(R.drawable.leeloo_ic_action_spam).performClick();
        SlideStackActivityTest.idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("MarkSpamComplete") != null);
        ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("MarkSpamComplete")).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the one main-looper task that the OK click posted, so back and destroy happen
        // while the rest of the work is still pending.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // The server is polled until letter 103's folder field reads "950", showing the move
        // completed after the screen was gone.
        ru.pelraro.ui.writemail.Waiting.until(() -> ru.pelraro.ui.writemail.ServerMailbox.letter(ShadowStandInServerApplication.server(),
                SlideStackActivityTest.LOGIN, "103").optString("folder").equals("950"));
        // Lets leftover main-looper work run before tearDown stops the server.
        SlideStackActivityTest.idleAWhile();
    }

    /** Delete on the row of one of the thread's two letters leaves the thread open on the other. */
    @Test
    public void rowsDeleteLeavesTheThreadOpenOnItsOtherLetter() throws Exception {
        ThreadMessagesActivity thread = tripPlansThread();
        androidx.recyclerview.widget.RecyclerView letters = thread.findViewById(R.id.recycler_view);

        letters.getChildAt(letters.getChildCount() - 1).findViewById(R.drawable.leeloo_ic_action_delete).performClick();
        // The row leaves the list at once, before the server has been told.
        ru.pelraro.ui.writemail.Waiting.until(() -> !SlideStackActivityTest.texts(letters).contains("Ten it is, see you then."));
        // The undo shows once the delete's stored part has run: its time passes again until the held delete has reached the server.
        ru.pelraro.ui.writemail.Waiting.until(() -> {
            // Each poll moves the main looper on by thirty seconds, letting the held delete's
            // timer run out until the server shows letter 103 in folder "500002".
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
            return ru.pelraro.ui.writemail.ServerMailbox.letter(ShadowStandInServerApplication.server(),
                    SlideStackActivityTest.LOGIN, "103").optString("folder").equals("500002");
        });
        SlideStackActivityTest.idleAWhile();
        // With one letter left, the screen must stay open rather than finish.
        assertFalse(thread.isFinishing());
        assertTrue(SlideStackActivityTest.texts(letters).toString(), SlideStackActivityTest.texts(letters).contains("Shall we leave on Friday morning?"));
    }

    /** Back while a letter row is selected by a long press ends the selection; the conversation stays open. */
    @Test
    public void backInTheSelectionEndsItAndKeepsTheThreadOpen() throws Exception {
        ThreadMessagesActivity thread = tripPlansThread();
        androidx.recyclerview.widget.RecyclerView letters = thread.findViewById(R.id.recycler_view);
        ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment fragment = (ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment) thread
                .getSupportFragmentManager().findFragmentByTag("thread_messages_fragment");

        ((android.view.ViewGroup) letters.getChildAt(letters.getChildCount() - 1)).getChildAt(0).performLongClick();
        // The long press on the row's first child enters selection mode; the wait ends once the
        // fragment reports it.
        SlideStackActivityTest.idleUntil(fragment::isEditState);
        thread.onBackPressed();
        SlideStackActivityTest.idleAWhile();
        assertFalse(thread.isFinishing());
        // Back is taken by the selection: the activity keeps running and the fragment leaves edit
        // state.
        assertFalse(fragment.isEditState());
    }

    /** The toolbar's Up in a selection of the thread's letters ends it: the toolbar no longer shows the selected count. */
    @Test
    public void upInTheSelectionTakesTheCountOffTheToolbar() throws Exception {
        ThreadMessagesActivity thread = tripPlansThread();
        androidx.recyclerview.widget.RecyclerView letters = thread.findViewById(R.id.recycler_view);
        View toolbar = thread.findViewById(R.id.toolbar);

        ((android.view.ViewGroup) letters.getChildAt(letters.getChildCount() - 1)).getChildAt(0).performLongClick();
        // "1" on the toolbar is the selected count shown after the long press on one row.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(toolbar).contains("1"));
        SlideStackActivityTest.tapNavigationIcon(thread);
        SlideStackActivityTest.idleAWhile();
        // After Up the toolbar has no "1" left; the texts are printed if it fails.
        assertFalse(SlideStackActivityTest.texts(toolbar).toString(), SlideStackActivityTest.texts(toolbar).contains("1"));
    }

    /** Leaving the conversation tells of no error. */
    @Test
    public void leavingTheThreadShowsNoError() throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans").performClick();
        org.robolectric.android.controller.ActivityController<ThreadMessagesActivity> controller =
                Robolectric.buildActivity(ThreadMessagesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Waits until both rows are bound, so leaving happens after the letters have loaded.
        SlideStackActivityTest.idleUntil(() -> Collections.frequency(SlideStackActivityTest.texts(controller.get().findViewById(R.id.recycler_view)), "Re: Trip plans") == 2);

        // Destroyed straight away, without back, to end any loading still in flight.
        controller.pause().stop().destroy();
        SlideStackActivityTest.idleAWhile();
        String error = application.getString(R.string.unknown_error);
        // The unknown-error text must appear in none of three places: the latest toast, the main
        // screen's views or the destroyed thread's views.
        assertFalse(error.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                || SlideStackActivityTest.texts(main.getWindow().getDecorView()).contains(error)
                || SlideStackActivityTest.texts(controller.get().getWindow().getDecorView()).contains(error));
    }

    /**
     * Reads alice's Sent folder from the server on each call, so a poll sees letters sent after
     * earlier calls.
     */
    private static org.json.JSONArray sentLetters() throws Exception {
        return ru.pelraro.ui.writemail.ServerMailbox.letters(ShadowStandInServerApplication.server(),
                SlideStackActivityTest.LOGIN, ru.pelraro.ui.writemail.ServerMailbox.SENT);
    }

    /** "Re: Trip plans" tapped on the main screen: its conversation, once both letters' rows show. */
    private ThreadMessagesActivity tripPlansThread() throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Re: Trip plans");
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans").performClick();
        ThreadMessagesActivity thread = Robolectric.buildActivity(ThreadMessagesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView letters = thread.findViewById(R.id.recycler_view);
        // Returns only once the subject text shows twice in the list, the state the row-index
        // lookups in the tests rely on.
        SlideStackActivityTest.idleUntil(() -> Collections.frequency(SlideStackActivityTest.texts(letters), "Re: Trip plans") == 2);
        return thread;
    }
}
