package ru.pelraro.ui.fragments.mailbox.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.pelraro.ui.SlideStackActivityTest.idleUntil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.sync.MessageModeLoadTest;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.ThreadMessagesActivity;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.readmail.ReadJobsTest;

/**
 * A letter's category changed from the read screen's menu: the category list, the confirmation,
 * and the change on the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class CategoryJobsTest {

    /**
     * The signed-in account; also the email parameter of every server request made here.
     */
    private static final String LOGIN = "alice@example.org";

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Every test starts signed in as this account.
        SignedInAccount.signIn(context, LOGIN, "alice-pass");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Depth-first list of the text of the view and all its descendants, parent before children;
     * views that are neither text views nor groups add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The read screen of the bill (105) as the list opens it, once the letter shows. */
    private MailViewFragment openLetter() throws InterruptedException {
        // A letter with only the fields needed to build its header: id 105 in folder 0 of the
        // signed-in account.
        MailMessage message = new MailMessage();
        message.setId("105");
        message.setAccountName(LOGIN);
        message.setFolderId(0L);
        message.setSubject("Electricity bill for November");
        // Opens the read screen with the intent the letter's header builds.
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class,
                HeaderFactory.createMailHeader(message).getViewActivityIntent(context)).setup().get();
        // The fragment may not be attached yet, so the wait looks it up again on each poll until
        // it exists and has rendered.
        idleUntil(() -> letterView(activity) != null
                && letterView(activity).getContentState() == MailViewFragment.State.RENDERED);
        return letterView(activity);
    }

    /**
     * The first attached MailViewFragment, or null while there is none.
     */
    private static MailViewFragment letterView(CommonReadActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MailViewFragment) {
                return (MailViewFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Returns the dialog only while it is showing; null if the fragment is absent, has no dialog
     * or was dismissed, so polling on it waits for the dialog to appear.
     */
    private static AlertDialog dialog(MailViewFragment letter, String tag) {
        Fragment fragment = letter.getParentFragmentManager().findFragmentByTag(tag);
        Dialog dialog = fragment == null ? null : ((DialogFragment) fragment).getDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The letter as the server holds it now. */
    private static JSONObject serverLetter(String id) throws Exception {
        URL url = new URL("http://" + ShadowStandInServerApplication.server().address()
                + "/api/v1/messages/message?email=" + LOGIN + "&id=" + id);
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
        }
    }

    /** Opens the letter's category list and picks the row at the position the finder gives. */
    private static void pickCategory(MailViewFragment letter, java.util.function.ToIntFunction<ListView> row)
            throws InterruptedException {
        // Acts as a tap on the toolbar's change-category item.
        letter.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_change_cat));
        idleUntil(() -> dialog(letter, "CHANGE_CATEGORY_DLG") != null);
        ListView categories = dialog(letter, "CHANGE_CATEGORY_DLG").getListView();
        // The list may fill after the dialog shows, so wait for at least one row before choosing.
        idleUntil(() -> categories.getAdapter().getCount() > 0);
        int position = row.applyAsInt(categories);
        // No row view is passed; the position also serves as the item id.
        categories.performItemClick(null, position, position);
        idleUntil(() -> dialog(letter, "confirm") != null);
        // Confirms the choice in the second dialog.
        dialog(letter, "confirm").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pickedAndConfirmedCategoryIsTheLettersOnTheServer() throws Exception {
        MailViewFragment letter = openLetter();

        pickCategory(letter, CategoryJobsTest::ordersRow);
        // The server changes after the confirmation, so poll until it holds the new category, then
        // assert.
        idleUntil(() -> "order".equals(serverLetterCategory("105")));

        assertEquals("order", serverLetter("105").getString("category"));
    }

    /**
     * Builds a fresh view for each row and returns the first whose texts include "Orders".
     */
    private static int ordersRow(ListView categories) {
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (texts(categories.getAdapter().getView(i, null, categories)).contains("Orders")) {
                return i;
            }
        }
        // Fails the test instead of returning a position that would pick a wrong row.
        throw new AssertionError("No Orders row");
    }

    /**
     * From the Inbox, "Contract draft" (106) put in Orders by Change category: after a pull, the
     * letter opened again shows the Orders row that the server's category gives it.
     */
    @Test
    public void categoryPickedShowsItsRowOnTheLetterReadAgain() throws Exception {
        AppliedConfigurationTest.waitForTheServedConfiguration(RuntimeEnvironment.getApplication());
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(context, "Re: Trip plans");
        ThreadMessagesActivity thread = ReadJobsTest.openConversation(main, "Contract draft");
        CommonReadActivity letter = ReadJobsTest.openLetterOfConversation(thread, "dave@example.org");
        pickCategory(letter.getMailView(), CategoryJobsTest::ordersRow);
        idleUntil(() -> "order".equals(serverLetterCategory("106")));
        // Both screens are closed so the conversation and letter are opened anew after the pull.
        letter.finish();
        thread.finish();

        pull(main);
        ThreadMessagesActivity conversation = ReadJobsTest.openConversation(main, "Contract draft");
        // The pull brings the conversations; the letter's category is stored once its letters' list
        // answers, and its row, whose letter the tap opens, has it once the list has read it again.
        ThreadMessagesFragment letters = (ThreadMessagesFragment) conversation.getSupportFragmentManager()
                .findFragmentByTag("thread_messages_fragment");
        // Polls the displayed letters until 106 carries ORDER, so the tap below opens the letter
        // with its stored category.
        idleUntil(() -> letters.getDisplayedMessages().stream().anyMatch(shown -> "106".equals(shown.getId())
                && shown.getTransactionCategory() == MailItemTransactionCategory.ORDER));
        CommonReadActivity again = ReadJobsTest.openLetterOfConversation(conversation, "dave@example.org");
        // Waits until the read screen's notice container shows the Orders row.
        idleUntil(() -> texts(again.findViewById(R.id.notice_container)).contains("Orders"));
        assertTrue(texts(again.findViewById(R.id.notice_container)).contains("Orders"));
    }

    /**
     * Conversations off: the newsletter "Weekly digest" (107) put in Orders, tapped again in the
     * Inbox after a pull, shows the Orders row of the server's category; put in no category, after
     * the next pull it shows none.
     */
    @Test
    public void withConversationsOffANewsletterPickedShowsItsRowOnTheLetterReadAgain() throws Exception {
        // commit writes synchronously, so conversations are off before the main screen opens and
        // each list row is a single letter.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefs_key_threads", false).commit();
        AppliedConfigurationTest.waitForTheServedConfiguration(RuntimeEnvironment.getApplication());
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(context, "Re: Trip plans");
        CommonReadActivity letter = tapRow(main, "Weekly digest");
        pickCategory(letter.getMailView(), CategoryJobsTest::ordersRow);
        idleUntil(() -> "order".equals(serverLetterCategory("107")));
        letter.finish();
        pull(main);
        CommonReadActivity again = tapRow(main, "Weekly digest");
        idleUntil(() -> texts(again.findViewById(R.id.notice_container)).contains("Orders"));

        // No category: after the next pull the letter shows its newsletter row again.
        pickCategory(again.getMailView(), categories -> categories.getAdapter().getCount() - 1);
        // An empty string here means the server's category is null.
        idleUntil(() -> serverLetterCategory("107").isEmpty());
        again.finish();
        pull(main);
        CommonReadActivity third = tapRow(main, "Weekly digest");
        // After the pull the letter no longer shows the Orders row.
        assertFalse(texts(third.findViewById(R.id.notice_container)).contains("Orders"));
    }

    /** The pull, as the list's gesture starts it: its spinner stops once the pulled list shows. */
    private static void pull(SlideStackActivity main) throws InterruptedException {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // Setting refreshing from code does not call the listener, so the spinner is started and
        // the listener, read from its private field, is called as the gesture would call it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The spinner stops once the pulled list shows.
        idleUntil(() -> !swipe.isRefreshing());
    }

    /** The read screen of the main list's row showing the text, opened by a tap on the row. */
    private static CommonReadActivity tapRow(SlideStackActivity main, String row) throws InterruptedException {
        MessageModeLoadTest.allRows(main);
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), row).performClick();
        // The tap only records the intent started for a result; the read screen is built from that
        // intent by hand.
        CommonReadActivity letter = Robolectric.buildActivity(CommonReadActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Waits until the read screen has its mail fragment and it has rendered.
        idleUntil(() -> letter.getMailView() != null
                && letter.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        return letter;
    }

    /** The list's last row is "no category": confirmed, the server drops the letter's category. */
    @Test
    public void noCategoryDropsTheLettersCategoryOnTheServer() throws Exception {
        // Seeds category "order" on letter 105 by a form POST whose ids value is a URL-encoded
        // JSON array holding "105".
        HttpURLConnection set = (HttpURLConnection) new URL("http://" + ShadowStandInServerApplication.server().address()
                + "/api/v1/messages/category").openConnection();
        // Output enabled makes the request a POST carrying the form body.
        set.setDoOutput(true);
        set.getOutputStream().write(("email=" + LOGIN + "&ids=%5B%22105%22%5D&category=order").getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; 200 means the server took it.
        assertEquals(200, set.getResponseCode());
        // Makes sure the seeded category is in place before the UI drops it.
        assertEquals("order", serverLetterCategory("105"));
        MailViewFragment letter = openLetter();

        pickCategory(letter, categories -> categories.getAdapter().getCount() - 1);
        idleUntil(() -> serverLetterCategory("105").isEmpty());

        // "No category" leaves the category null in the server's letter, not an empty string.
        assertTrue(serverLetter("105").isNull("category"));
    }

    /**
     * The letter's category on the server, with null given as "" so polls can use equals and
     * isEmpty; failures become an AssertionError, so callers need not declare checked exceptions
     * and a failed request fails the test.
     */
    private static String serverLetterCategory(String id) {
        try {
            JSONObject letter = serverLetter(id);
            return letter.isNull("category") ? "" : letter.getString("category");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
