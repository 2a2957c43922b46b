package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

import com.nobu_games.android.view.web.MailWebView;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.settings.FiltersSettingsActivity;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.writemail.Screens;

/**
 * Jobs of reading letters that the configuration the stand-in serves turns on, from the main
 * screen by taps, as alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ServedConfigurationJobsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(context);
        // The start asks the stand-in for its configuration.
        SignedInAccount.idleUntil(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    private CommonReadActivity openLetterOfInboxConversation(String conversation, String letter) throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        return ReadJobsTest.openLetterOfConversation(ReadJobsTest.openConversation(main, conversation), letter);
    }

    /** The read screen of the folder's letter, opened by a tap on its row in the folder's list. */
    private CommonReadActivity openLetterOfFolder(long folder, String subject) throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        SignedInAccount.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));
        main.onIdSelected(folder);
        SignedInAccount.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains(subject));
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), subject).performClick();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        SignedInAccount.idleUntil(() -> activity.getMailView() != null && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        return activity;
    }

    /** The address popup opened by a long tap on the letter's address showing the text; its rows. */
    private static ListView addressPopup(CommonReadActivity activity, String address) throws Exception {
        SignedInAccount.idleUntil(() -> Screens.find(activity.getMailView().getView(), address) != null);
        Screens.clickableAbove(Screens.find(activity.getMailView().getView(), address)).performLongClick();
        return (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** Mute address from the sender's popup: the popup of the letter opened again offers Unmute address. */
    @Test
    public void muteAddressFromTheSendersPopupIsThenOfferedAsUnmute() throws Exception {
        CommonReadActivity activity = openLetterOfInboxConversation("Contract draft", "dave@example.org");
        ListView popup = addressPopup(activity, "dave@example.org");
        assertEquals(Arrays.asList("Copy address", "Write a letter", "Find letters", "Mute address"), rows(popup));

        popup.performItemClick(popup.getAdapter().getView(3, null, popup), 3, 3);
        // The mute is stored in the background; the letter opened again reads it once stored.
        Waiting.until(() -> ru.pelraro.data.dao.OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                .getDao(ru.pelraro.data.entities.LocalNotificationFilter.class).countOf() == 1);
        activity.finish();
        CommonReadActivity again = openLetterOfInboxConversation("Contract draft", "dave@example.org");
        assertTrue(rows(addressPopup(again, "dave@example.org")).contains("Unmute address"));
    }

    /** The letter's link to the filters page opens the app's filters screen with alice's filters; another link still goes to the browser. */
    @Test
    public void lettersLinkToTheAppsPageOpensThatScreen() throws Exception {
        CommonReadActivity activity = openLetterOfFolder(500012L, "Sort your mail");
        MailWebView web = ReadJobsTest.webView(activity.getMailView().getView());
        String link = "https://mail.example.org/settings/filters?login=alice@example.org";
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains(link));
        android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, link));
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FiltersSettingsActivity.class.getName(), opened.getComponent().getClassName());
        android.app.Activity filters = Screens.start(context, opened);
        SignedInAccount.idleUntil(() -> Screens.shows(filters, "bob@example.org"));
        assertTrue(Screens.shows(filters, "bob@example.org") && Screens.shows(filters, "Move to Projects"));
        ReadJobsTest.installBrowser(context, false);
        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/offer"));
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /** The spam letter, whose sender failed the DKIM check, shows the unverified sender warning; its Read more opens the served page. */
    @Test
    public void letterOfAnUnverifiedSenderShowsTheWarningWithTheServedLink() throws Exception {
        CommonReadActivity activity = openLetterOfFolder(950L, "You won a prize");
        TextView warning = Screens.find(activity.getMailView().getView(), "The sender of this letter could not be verified.  Read more");
        ReadJobsTest.installBrowser(context, false);
        ((android.text.Spanned) warning.getText()).getSpans(0, warning.length(), android.text.style.ClickableSpan.class)[0].onClick(warning);
        assertEquals("http://" + ShadowStandInServerApplication.server().address() + "/dkim",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The text put on the device's clipboard now. */
    private void copy(String text) throws Exception {
        android.content.ClipData clip = android.content.ClipData.newPlainText("copied", text);
        android.content.ClipboardManager clipboard = context.getSystemService(android.content.ClipboardManager.class);
        clipboard.setPrimaryClip(clip);
        // The device's clipboard stamps the copy with the wall clock's time (the host's stand-in with its own clock).
        android.content.ClipDescription.class.getMethod("setTimestamp", long.class)
                .invoke(clipboard.getPrimaryClip().getDescription(), System.currentTimeMillis());
    }

    /** The write screen opened from the launcher's "write" shortcut, its window focused. */
    private WriteActivity writeFromTheLauncher() throws Exception {
        Intent intent = null;
        for (android.content.pm.ShortcutInfo shortcut : context.getSystemService(android.content.pm.ShortcutManager.class).getDynamicShortcuts()) {
            if (context.getString(R.string.compose).contentEquals(shortcut.getShortLabel())) {
                intent = shortcut.getIntent();
            }
        }
        // Opened, the screen's window gets the focus.
        return Robolectric.buildActivity(WriteActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /** A copied address is offered on the new letter and its tap puts it in the letter; copied text is offered for the body. */
    @Test
    public void copiedAddressAndTextAreOfferedOnTheNewLetter() throws Exception {
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.keyboard/.Keyboard");
        copy("carol@example.org");
        WriteActivity activity = writeFromTheLauncher();
        SignedInAccount.idleUntil(() -> Screens.shows(activity, "carol@example.org"));
        TextView offer = Screens.find(activity.getWindow().getDecorView(), "carol@example.org");
        offer.performClick();
        assertTrue(offer.getParent() == null && Screens.shows(activity, "carol@example.org"));

        copy("Meet at the harbour");
        EditText body = activity.findViewById(R.id.mailbox_create_new_body);
        body.requestFocus();
        SignedInAccount.idleUntil(() -> Screens.shows(activity, "Meet at the harbour"));
        Screens.clickableAbove(Screens.find(activity.getWindow().getDecorView(), context.getString(R.string.paste_from_clipboard))).performClick();
        assertTrue(body.getText().toString(), body.getText().toString().contains("Meet at the harbour"));
    }

    /** The dialog the screen shows under the tag, once shown. */
    public static androidx.appcompat.app.AlertDialog shownDialog(androidx.fragment.app.FragmentActivity activity, String tag) throws Exception {
        SignedInAccount.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static org.json.JSONObject serverLetter(String id) {
        try {
            return ServerMailbox.letter(ShadowStandInServerApplication.server(), SignedInAccount.LOGIN, id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String serverFolderOf(String id) {
        return serverLetter(id).optString("folder");
    }

    /**
     * The newsletter's Unsubscribe asks with the served texts and Cancel keeps it; its Spam asks first
     * and OK moves it to Spam and closes the read screen (the Inbox's last letter), as a Delete does.
     */
    @Test
    public void newsletterAsksWithTheServedConfirmationsBeforeUnsubscribeAndSpam() throws Exception {
        CommonReadActivity activity = openLetterOfInboxConversation("Weekly digest", "news@shop.example");
        SignedInAccount.idleUntil(() -> ReadJobsTest.menuItem(activity, R.id.toolbar_mailview_action_unsubscribe) != null);
        activity.getMailView().onOptionsItemSelected(ReadJobsTest.menuItem(activity, R.id.toolbar_mailview_action_unsubscribe));
        androidx.appcompat.app.AlertDialog unsubscribe = shownDialog(activity, "UnsubscribeCompleteDialog");
        assertTrue(Screens.find(unsubscribe.getWindow().getDecorView(), "You will no longer get this mailing.") != null);
        unsubscribe.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        SignedInAccount.idleAWhile();
        assertTrue(serverLetter("107").getBoolean("can_unsubscribe"));

        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_spam));
        androidx.appcompat.app.AlertDialog spam = shownDialog(activity, "MarkSpamComplete");
        assertTrue(Screens.find(spam.getWindow().getDecorView(), "This mailing goes to Spam.") != null);
        spam.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInAccount.idleUntil(() -> "950".equals(serverFolderOf("107")) && activity.isFinishing());
        assertEquals("950", serverFolderOf("107"));
    }

    /** With conversations off and a letter after it in the Inbox, the newsletter's Spam → OK shows that next letter, as a Delete does. */
    @Test
    public void newsletterSpamConfirmedShowsTheNextLetter() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefs_key_threads", false).commit();
        ServerMailbox.move(ShadowStandInServerApplication.server(), SignedInAccount.LOGIN, 0, "109");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(context, "Re: Trip plans");
        SignedInAccount.idleUntil(() -> ru.pelraro.logic.sync.MessageModeLoadTest.allRows(main).contains("Weekly digest"));
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Weekly digest").performClick();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        SignedInAccount.idleUntil(() -> activity.getMailView() != null && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_spam));
        shownDialog(activity, "MarkSpamComplete").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInAccount.idleUntil(() -> "950".equals(serverFolderOf("107")));
        SignedInAccount.idleAWhile();
        assertTrue(!activity.isFinishing());
        assertEquals("109", activity.getAdapter().getHeaderAt(activity.getAdapter().getCurrentPosition()).getMailMessageId());
    }

    /** The search for "Trip" opened by the main screen's search icon: its whole-group toolbar's Mark all as read reads the found letters on the server. */
    @Test
    public void searchResultsToolbarMarksTheFoundLettersRead() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        SignedInAccount.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));
        main.findViewById(R.id.icon_search).performClick();
        ru.pelraro.ui.SearchActivity search = Robolectric.buildActivity(ru.pelraro.ui.SearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.AutoCompleteTextView field = ((ru.pelraro.ui.CustomSearchToolbar) search.findViewById(R.id.toolbar)).getSearchInput();
        field.setText("Trip");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        SignedInAccount.idleUntil(() -> Screens.shows(search, "Re: Trip plans") && Screens.shows(search, "Mark all as read"));

        Screens.clickableAbove(Screens.find(search.getWindow().getDecorView(), "Mark all as read")).performClick();
        SignedInAccount.idleUntil(() -> !serverLetter("103").optBoolean("unread"));
        assertTrue(!serverLetter("103").getBoolean("unread"));
    }
}
