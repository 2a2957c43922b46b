package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import com.nobu_games.android.view.web.MailWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mailserver.MailServer;
import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * The read screen opened as the mail list opens it (the header's view intent), against the mail
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest {

    private MailServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = MailServer.start();
        server.pointHostsAt(context);
        SignedInAccount.signIn(context);
    }

    @After
    public void tearDown() {
        server.stop();
        ru.pelraro.host.ShadowStandInServerApplication.stopServer();
    }

    /** The list's header of a letter that is not stored yet: only its id, folder and subject. */
    private static HeaderInfo tapped(String id, String subject) {
        MailMessage message = new MailMessage();
        message.setId(id);
        message.setAccountName(SignedInAccount.LOGIN);
        message.setFolderId(0L);
        message.setSubject(subject);
        return HeaderFactory.createMailHeader(message);
    }

    private CommonReadActivity open(HeaderInfo header) {
        Intent intent = header.getViewActivityIntent(context);
        assertEquals(CommonReadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonReadActivity.class, intent).setup().get();
    }

    /** The letter view the pager shows (before the folder's headers are in, it is its only page). */
    private static MailViewFragment letterView(CommonReadActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MailViewFragment) {
                return (MailViewFragment) fragment;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        return texts(view, TextView.class);
    }

    /** The texts of the shown views of that kind under the view. */
    private static List<String> texts(View view, Class<? extends TextView> kind) {
        List<String> texts = new ArrayList<>();
        if (kind.isInstance(view) && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), kind));
            }
        }
        return texts;
    }

    static MailWebView webView(View view) {
        if (view instanceof MailWebView) {
            return (MailWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MailWebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedLetterIsFetchedAndShownOnTheReadScreen() throws Exception {
        CommonReadActivity activity = open(tapped("106", "Contract draft"));
        Waiting.until(() -> letterView(activity) != null
                && letterView(activity).getContentState() == MailViewFragment.State.RENDERED);

        // The From row names the sender (the letter's own, which the tapped header did not have).
        Waiting.until(() -> texts(letterView(activity).getView()).contains("dave@example.org"));
        View letter = letterView(activity).getView();
        List<String> texts = texts(letter);
        assertTrue(texts.toString(), texts.contains("Contract draft"));
        assertTrue(texts.toString(), texts.contains("dave@example.org"));
        // The date is the letter's own (10 December 2025), which the tapped header did not have.
        assertTrue(texts.toString(), texts.toString().contains("2025"));
        String page = Shadows.shadowOf(webView(letter)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>Please review <b>section 3</b>.</p>"));
        // The From row's "Show" opens the recipients: alice, with bob in copy.
        android.widget.ToggleButton show = letter.findViewById(R.id.toggle_btn);
        assertEquals("Show", show.getText().toString());
        show.performClick();
        Waiting.until(() -> texts(letterView(activity).getView()).contains("bob@example.org"));
        texts = texts(letterView(activity).getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("To", "alice@example.org", "Cc", "bob@example.org")));
    }

    /** A tapped letter that cannot be fetched (the server unreachable) offers Retry, which fetches it once the server is back. */
    @Test
    public void letterThatFailedToLoadIsFetchedByRetry() throws Exception {
        MailServer closed = MailServer.start();
        closed.stop();
        closed.pointHostsAt(context);
        CommonReadActivity activity = open(tapped("106", "Contract draft"));
        Waiting.until(() -> letterView(activity) != null
                && letterView(activity).getContentState() == MailViewFragment.State.LOAD_ERROR);
        View retry = letterView(activity).getView().findViewById(R.id.retry);
        assertTrue(retry.isShown());

        server.pointHostsAt(context);
        retry.performClick();
        Waiting.until(() -> letterView(activity).getContentState() == MailViewFragment.State.RENDERED
                && texts(letterView(activity).getView()).contains("dave@example.org"));
    }

    /** The letter the pager shows, once it is rendered with its sender, or null. */
    private static View shownLetter(CommonReadActivity activity, String id, String sender) {
        MailViewFragment shown = activity.getMailView();
        if (shown == null || !id.equals(shown.getHeaderInfo().getMailMessageId())
                || shown.getContentState() != MailViewFragment.State.RENDERED
                || !texts(shown.getView()).contains(sender)) {
            return null;
        }
        return shown.getView();
    }

    /**
     * The read screen on a letter of the inbox, whose letters are in the cache as the main screen
     * leaves them for a tapped letter; once the pager has the folder's letters.
     */
    private CommonReadActivity openFromTheMainScreen(String id, String subject) throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        Waiting.until(() -> texts(main.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));
        CommonReadActivity activity = open(tapped(id, subject));
        // The pager makes the letter's page again once the folder's letters are in: the wait is for that page.
        Waiting.until(() -> activity.getAdapter() != null && activity.getAdapter().getHeaderCount() > 1
                && activity.getMailView() != null && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        return activity;
    }

    /** The sender muted on the card opened from his bubble shows muted on the letter the card goes back to. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void senderMutedOnHisCardShowsMutedOnTheLetter() throws Exception {
        // The configuration the stand-in serves turns the mute of senders on.
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        View from = activity.getMailView().getView().findViewById(R.id.from_addr_block);
        Waiting.until(() -> from.findViewById(R.id.mute_icon) != null);
        assertFalse(from.findViewById(R.id.mute_icon).isShown());
        Screens.clickableAbove(from.findViewById(R.id.text)).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        android.app.Activity card = Screens.start(context, opened);
        String turnOff = "contact_card_action_turn_off_notification";
        Waiting.until(() -> ru.pelraro.ui.addressbook.ServerContactsTest.offered(card, turnOff) != null);
        ru.pelraro.ui.addressbook.ServerContactsTest.offered(card, turnOff).performClick();
        Waiting.until(() -> ru.pelraro.data.dao.OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                .getDao(ru.pelraro.data.entities.LocalNotificationFilter.class).countOf() == 1);
        ru.pelraro.ui.SlideStackActivityTest.pressBack(card);
        assertTrue(card.isFinishing());
        Shadows.shadowOf(activity).receiveResult(opened, Shadows.shadowOf(card).getResultCode(), Shadows.shadowOf(card).getResultIntent());
        Waiting.until(() -> activity.getMailView().getView().findViewById(R.id.from_addr_block).findViewById(R.id.mute_icon).isShown());
    }

    @Test
    public void swipingGoesToTheNextAndThePreviousLetterOfTheFolder() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");
        Waiting.until(() -> shownLetter(activity, "104", "carol@example.org") != null
                && activity.getAdapter().getHeaderCount() > 1);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // One page a thread of the inbox, each once.
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < activity.getAdapter().getHeaderCount(); i++) {
            pages.add(activity.getAdapter().getHeaderAt(i).getMailMessageId());
        }
        assertEquals(java.util.Arrays.asList("103", "104", "105", "106", "107"), pages);

        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Waiting.until(() -> shownLetter(activity, "105", "billing@utility.example") != null);
        View next = shownLetter(activity, "105", "billing@utility.example");
        assertTrue(String.valueOf(activity.getMailView().getHeaderInfo().getMailMessageId()), next != null);
        assertTrue(texts(next).toString(), texts(next).contains("Electricity bill for November"));

        pager.setCurrentItem(pager.getCurrentItem() - 2);
        Waiting.until(() -> shownLetter(activity, "103", "bob@example.org") != null);
        View previous = shownLetter(activity, "103", "bob@example.org");
        assertTrue(String.valueOf(activity.getMailView().getHeaderInfo().getMailMessageId()), previous != null);
        assertTrue(texts(previous).toString(), texts(previous).contains("Re: Trip plans"));
    }

    /** More options holds the rows of the letter swiped to (104's file rows, not 105's), and a row acts on that letter. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void moreOptionsFollowTheLetterSwipedTo() throws Exception {
        // The start asks the stand-in for its configuration (whose view options offer Mute and Remind).
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Waiting.until(() -> shownLetter(activity, "104", "carol@example.org") != null
                && menuItem(activity, R.id.toolbar_mailview_action_share_all_attachments) != null);
        assertTrue(texts(moreOptions(activity)).contains("Save all attachments"));

        swipe(pager, 1);
        Waiting.until(() -> shownLetter(activity, "105", "billing@utility.example") != null);
        List<String> rows = texts(moreOptions(activity));
        assertTrue(rows.toString(), rows.contains("Remind me of the letter") && !rows.contains("Save all attachments"));
        swipe(pager, -1);
        Waiting.until(() -> shownLetter(activity, "104", "carol@example.org") != null);
        android.widget.ListView more = moreOptions(activity);
        assertTrue(texts(more).toString(), texts(more).contains("Save all attachments"));

        for (int i = 0; i < more.getChildCount(); i++) {
            if (texts(more.getChildAt(i)).contains("Delete")) {
                more.performItemClick(more.getChildAt(i), i, more.getItemIdAtPosition(i));
            }
        }
        undoTimePassesUntilTheServerHas("104", 500002L);
        assertEquals(0L, serverFolderOf("105"));
    }

    /** A finger's drag across the pager, to the next letter (1) or the previous (-1), and let go. */
    private static void swipe(ViewPager pager, int way) {
        float from = pager.getWidth() * (way > 0 ? 0.9f : 0.1f);
        float y = pager.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE,
                    from - way * pager.getWidth() * 0.08f * i, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP,
                from - way * pager.getWidth() * 0.8f, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the popup the toolbar's More options button opens (one opened before is closed first). */
    private static android.widget.ListView moreOptions(CommonReadActivity activity) {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.hideOverflowMenu();
        ArrayList<View> more = new ArrayList<>();
        toolbar.findViewsWithText(more, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        more.get(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (android.widget.ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static ReplyMenuFragment replyMenu(CommonReadActivity activity) {
        return (ReplyMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.floating_menu_fragment_container);
    }

    @Test
    public void replyMenuOpensTheWriteScreenOnTheLetter() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        ReplyMenuFragment menu = replyMenu(activity);
        // The opened menu's buttons show their titles.
        menu.getFloatingMenu().findViewById(com.getbase.floatingactionbutton.R.id.fab_expand_menu_button).performClick();
        assertTrue(texts(menu.getView()).toString(), texts(menu.getView()).containsAll(
                Arrays.asList("Reply to all", "Forward", "Reply to sender")));

        menu.getReplyButton().performClick();
        Intent reply = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(R.string.action_reply), reply.getAction());
        assertTrue(!context.getPackageManager().queryIntentActivities(reply, 0).isEmpty());
        assertEquals(false, reply.getBooleanExtra("reply_all", true));
        NewMailParameters replied = reply.getParcelableExtra("extra_new_mail_params");
        assertEquals("106", replied.getHeaderInfo().getMailMessageId());

        // The letter went to alice with bob in copy: its main button replies to all.
        menu.getMainButton().performClick();
        Intent replyAll = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(R.string.action_reply), replyAll.getAction());
        assertEquals(true, replyAll.getBooleanExtra("reply_all", false));
    }

    /** Forward from the reply menu opens the write screen on the letter; the sent forward carries the letter's files. */
    @Test
    public void forwardFromTheReplyMenuSendsTheLetterWithItsFiles() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");

        replyMenu(activity).getForwardButton().performClick();
        Intent forward = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(R.string.action_forward), forward.getAction());
        NewMailParameters forwarded = forward.getParcelableExtra("extra_new_mail_params");
        assertEquals("104", forwarded.getHeaderInfo().getMailMessageId());
        WriteActivity writing = Screens.start(context, forward);
        Waiting.until(() -> ((TextView) writing.findViewById(R.id.subject)).length() > 0);
        ((CompoundLetterView) writing.findViewById(R.id.to)).getInputView().setText("erin@example.org");
        Screens.pressSend(writing);
        Waiting.until(writing::isFinishing);
        SignedInMailbox.runTheOutbox((Application) context);

        JSONObject sent = Waiting.forLetter(server, SignedInAccount.LOGIN, ServerMailbox.SENT, "Fwd: Photos from the weekend");
        JSONArray files = ServerMailbox.letter(server, SignedInAccount.LOGIN, sent.getString("id")).getJSONArray("attachments");
        assertEquals(Arrays.asList("photos.txt", "beach.png"),
                Arrays.asList(files.getJSONObject(0).getString("name"), files.getJSONObject(1).getString("name")));
    }

    /** Redirect from the letter's menu opens its write screen; sent, the server sends the letter on to the picked address. */
    @Test
    public void redirectFromTheLettersMenuSendsTheLetterOn() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_redirect) != null);

        activity.getMailView().onOptionsItemSelected(menuItem(activity, R.id.toolbar_mailview_action_redirect));
        WriteActivity writing = Screens.start(context, Shadows.shadowOf(activity).getNextStartedActivity());
        ((CompoundLetterView) writing.findViewById(R.id.to)).getInputView().setText("erin@example.org");
        Screens.pressSend(writing);
        Waiting.until(writing::isFinishing);
        SignedInMailbox.runTheOutbox((Application) context);

        JSONObject sent = Waiting.forLetter(server, SignedInAccount.LOGIN, ServerMailbox.SENT, "Contract draft");
        assertTrue(sent.toString(), sent.toString().contains("erin@example.org"));
    }

    /** Mute the sender from the letter's menu: the menu then offers to unmute him. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void muteFromTheLettersMenuThenOffersUnmute() throws Exception {
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_mute) != null);

        activity.getMailView().onOptionsItemSelected(menuItem(activity, R.id.toolbar_mailview_action_mute));
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_unmute) != null);
        assertEquals(null, menuItem(activity, R.id.toolbar_mailview_action_mute));
    }

    /** With the app's dark theme on, the shown letter's menu offers its own theme switch, and a tap flips its title. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void lettersThemeSwitchOfTheDarkAppFlipsOnATap() throws Exception {
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        // The Dark choice as the settings store it; the app's night mode is left alone, as a
        // change of it recreates the earlier tests' activities still alive in this process.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("key_pref_dark_theme", "DARK").putBoolean("key_pref_dark_theme_user_approved", true).commit();
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_remind) != null);
        android.view.MenuItem theme = menuItem(activity, R.id.toolbar_mailview_action_toggle_dark_mode);
        assertTrue(theme != null);
        String title = theme.getTitle().toString();

        activity.getMailView().onOptionsItemSelected(theme);
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_toggle_dark_mode) != null
                && !title.equals(menuItem(activity, R.id.toolbar_mailview_action_toggle_dark_mode).getTitle().toString()));
    }

    /** Reply, its quote shown and Edit confirmed: the editor holds the quote as text; the sent reply carries it once. */
    @Test
    public void replyWithItsQuoteEditedSendsTheQuoteOnce() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        replyMenu(activity).getReplyButton().performClick();
        WriteActivity writing = Screens.start(context, Shadows.shadowOf(activity).getNextStartedActivity());
        Waiting.until(() -> writing.findViewById(R.id.webview_open_button).isShown());
        writing.findViewById(R.id.webview_open_button).performClick();
        writing.findViewById(R.id.edit_button).performClick();
        androidx.fragment.app.FragmentManager screens = Screens.letterOf(writing).getParentFragmentManager();
        Waiting.until(() -> screens.findFragmentByTag("edit_web_view_dialog") != null);
        ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) screens.findFragmentByTag("edit_web_view_dialog"))
                .getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TextView body = writing.findViewById(R.id.mailbox_create_new_body);
        Waiting.until(() -> body.getText().toString().contains("Please review section 3."));

        Screens.pressSend(writing);
        Waiting.until(writing::isFinishing);
        SignedInMailbox.runTheOutbox((Application) context);
        JSONObject sent = Waiting.forLetter(server, SignedInAccount.LOGIN, ServerMailbox.SENT, "Re: Contract draft");
        String html = ServerMailbox.letter(server, SignedInAccount.LOGIN, sent.getString("id")).getString("body_html");
        assertEquals(html, 1, html.split("section 3", -1).length - 1);
    }

    /** Reply, its quote shown and Delete confirmed: the quote leaves the screen, and the sent reply carries none of it. */
    @Test
    public void replyWithItsQuoteDeletedSendsNoQuote() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        replyMenu(activity).getReplyButton().performClick();
        WriteActivity writing = Screens.start(context, Shadows.shadowOf(activity).getNextStartedActivity());
        Waiting.until(() -> writing.findViewById(R.id.webview_open_button).isShown());
        writing.findViewById(R.id.webview_open_button).performClick();
        writing.findViewById(R.id.delete_button).performClick();
        androidx.fragment.app.FragmentManager screens = Screens.letterOf(writing).getParentFragmentManager();
        Waiting.until(() -> screens.findFragmentByTag("delete_web_view_dialog") != null);
        ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) screens.findFragmentByTag("delete_web_view_dialog"))
                .getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Waiting.until(() -> !writing.findViewById(R.id.reply_buttons).isShown());
        ((TextView) writing.findViewById(R.id.mailbox_create_new_body)).setText("Signed.");

        Screens.pressSend(writing);
        Waiting.until(writing::isFinishing);
        SignedInMailbox.runTheOutbox((Application) context);
        JSONObject sent = Waiting.forLetter(server, SignedInAccount.LOGIN, ServerMailbox.SENT, "Re: Contract draft");
        String html = ServerMailbox.letter(server, SignedInAccount.LOGIN, sent.getString("id")).getString("body_html");
        assertTrue(html, html.contains("Signed.") && !html.contains("section 3"));
    }

    /** A reply to a letter with only a plain text body quotes that text. */
    @Test
    public void replyToAPlainTextLetterQuotesItsText() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");
        replyMenu(activity).getReplyButton().performClick();
        WriteActivity writing = Screens.start(context, Shadows.shadowOf(activity).getNextStartedActivity());
        Waiting.until(() -> writing.findViewById(R.id.webview_open_button).isShown());

        Screens.pressSend(writing);
        Waiting.until(writing::isFinishing);
        SignedInMailbox.runTheOutbox((Application) context);
        JSONObject sent = Waiting.forLetter(server, SignedInAccount.LOGIN, ServerMailbox.SENT, "Re: Photos from the weekend");
        String html = ServerMailbox.letter(server, SignedInAccount.LOGIN, sent.getString("id")).getString("body_html");
        assertTrue(html, html.contains("<blockquote>The list of photos is attached.</blockquote>"));
    }

    /** A reply left by Back and saved as a draft leaves the letter unanswered on the server. */
    @Test
    public void replySavedAsADraftLeavesTheLetterUnanswered() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");
        replyMenu(activity).getReplyButton().performClick();
        WriteActivity writing = Screens.start(context, Shadows.shadowOf(activity).getNextStartedActivity());
        Waiting.until(() -> writing.findViewById(R.id.webview_open_button).isShown());
        ((TextView) writing.findViewById(R.id.mailbox_create_new_body)).setText("Later");

        writing.onBackPressed();
        ru.pelraro.ui.writemail.DraftJobTest.answerTheSaveQuestionYes(writing);
        SignedInMailbox.runTheOutbox((Application) context);
        Waiting.forLetter(server, SignedInAccount.LOGIN, ServerMailbox.DRAFTS, "Re: Photos from the weekend");
        assertFalse(serverLetter("104").getBoolean("replied"));
    }

    private long serverFolderOf(String id) {
        return serverLetter(id).optLong("folder");
    }

    private JSONObject serverLetter(String id) {
        try {
            return ServerMailbox.letter(server, SignedInAccount.LOGIN, id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The undo snackbar's time passes (the held edit runs), until the server has the letter in the folder. */
    private void undoTimePassesUntilTheServerHas(String id, long folder) throws Exception {
        // The undo shows once the edit's stored part has run: its time passes again until the held edit has reached the server.
        Waiting.until(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return serverFolderOf(id) == folder;
        });
    }

    @Test
    public void deleteFromTheLettersMenuMovesItToTheServersTrash() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");

        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_delete));
        undoTimePassesUntilTheServerHas("106", 500002L);
        assertEquals(500002L, serverFolderOf("106"));
    }

    /** The dialog the letter view added under the tag, once it is shown. */
    private static androidx.fragment.app.DialogFragment dialog(CommonReadActivity activity, String tag) throws Exception {
        Waiting.until(() -> activity.getMailView().getParentFragmentManager().findFragmentByTag(tag) != null);
        return (androidx.fragment.app.DialogFragment) activity.getMailView().getParentFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void moveFromTheLettersMenuPutsItInThePickedFolderOnTheServer() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");

        moveToSocials(activity);
        undoTimePassesUntilTheServerHas("106", 500011L);
        assertEquals(500011L, serverFolderOf("106"));
    }

    /** Move from the shown letter's menu, and Socials picked in the folders dialog. */
    private static void moveToSocials(CommonReadActivity activity) throws Exception {
        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_move));
        android.widget.ListView folders = ((androidx.appcompat.app.AlertDialog) dialog(activity, "FOLDER_SELECTION_DIALOG").getDialog()).getListView();
        Waiting.until(() -> texts(folders).contains("Socials"));
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (texts(folders.getChildAt(i)).contains("Socials")) {
                folders.performItemClick(folders.getChildAt(i), i, folders.getItemIdAtPosition(i));
            }
        }
    }

    /** The read screen's toolbar menu item, once the screen's menu has it; null while it has not. */
    public static android.view.MenuItem menuItem(CommonReadActivity activity, int id) {
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** The Inbox's conversation with the row opened by a tap, and its letter showing the text. */
    private CommonReadActivity openLetterOfInboxConversation(String conversation, String letter) throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        return openLetterOfConversation(openConversation(main, conversation), letter);
    }

    /** The toolbar's More options tapped on a letter of a conversation opens the letter's menu. */
    @Test
    public void moreOptionsOpenTheLettersMenu() throws Exception {
        CommonReadActivity activity = openLetterOfInboxConversation("Contract draft", "dave@example.org");
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_print) != null);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        toolbar.findViewsWithText(more, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        more.get(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.isOverflowMenuShowing());
    }

    /** Move of the one-letter conversation "Contract draft" from the read screen: the next letter offers its menu, and its Delete works. */
    @Test
    public void afterAMoveTheNextLetterOffersItsMenu() throws Exception {
        CommonReadActivity activity = openLetterOfInboxConversation("Contract draft", "dave@example.org");

        moveToSocials(activity);
        Waiting.until(() -> shownLetter(activity, "107", "news@shop.example") != null
                && menuItem(activity, R.id.toolbar_mailview_action_delete) != null);
        assertTrue(menuItem(activity, R.id.toolbar_mailview_action_delete).isVisible());
        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_delete));
        undoTimePassesUntilTheServerHas("107", 500002L);
        assertEquals(500011L, serverFolderOf("106"));
    }

    /** "Weekly digest", a newsletter, opened from its conversation offers Unsubscribe; confirmed, the server unsubscribes it. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void newsletterOffersUnsubscribeAndItsTapUnsubscribesOnTheServer() throws Exception {
        // The start asks the stand-in for its configuration (whose view option offers Unsubscribe).
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        CommonReadActivity activity = openLetterOfInboxConversation("Weekly digest", "news@shop.example");
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_unsubscribe) != null);
        assertTrue(menuItem(activity, R.id.toolbar_mailview_action_unsubscribe).isVisible());

        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_unsubscribe));
        ((androidx.appcompat.app.AlertDialog) dialog(activity, "UnsubscribeCompleteDialog").getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Waiting.until(() -> !serverLetter("107").optBoolean("can_unsubscribe"));
        assertFalse(serverLetter("107").getBoolean("can_unsubscribe"));
    }

    /** The letter with two files offers saving them to the cloud under a title without a placeholder. */
    @Test
    public void saveToCloudItemsTitleNamesTheAttachments() throws Exception {
        CommonReadActivity activity = openLetterOfInboxConversation("Photos from the weekend", "carol@example.org");
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_save_to_cloud) != null);
        assertEquals("Save the attachments to the cloud", menuItem(activity, R.id.toolbar_mailview_action_save_to_cloud).getTitle().toString());
    }

    /** The letter's "Save the attachments to the cloud" menu item tapped. */
    private static void saveToCloudFromTheMenu(CommonReadActivity activity) throws Exception {
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_save_to_cloud) != null);
        activity.getMailView().onOptionsItemSelected(menuItem(activity, R.id.toolbar_mailview_action_save_to_cloud));
    }

    @Test
    public void saveToCloudFromTheLettersMenuKeepsItsFilesInTheAccountsCloud() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");

        saveToCloudFromTheMenu(activity);
        Waiting.until(() -> Screens.shows(activity, "2 files saved to /Mail attachments"));
        assertTrue(Screens.shows(activity, "2 files saved to /Mail attachments"));
        java.util.Map<String, byte[]> cloud = server.cloud(SignedInAccount.LOGIN);
        assertEquals(new java.util.HashSet<>(Arrays.asList("photos.txt", "beach.png")), cloud.keySet());
        assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", new String(cloud.get("photos.txt"), "UTF-8"));
    }

    @Test
    public void galleryPagesCloudItemSavesTheShownFileToTheAccountsCloud() throws Exception {
        AttachmentGalleryActivity gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class,
                tapAttachment(openPhotosWithStorageAllowed(), 1)).setup().get();
        Waiting.until(() -> Shadows.shadowOf(gallery).getOptionsMenu() != null
                && Shadows.shadowOf(gallery).getOptionsMenu().findItem(R.id.toolbar_action_save_to_cloud) != null);
        assertTrue(Shadows.shadowOf(gallery).getOptionsMenu().findItem(R.id.toolbar_action_save_to_cloud).isVisible());

        Shadows.shadowOf(gallery).clickMenuItem(R.id.toolbar_action_save_to_cloud);
        Waiting.until(() -> Screens.shows(gallery, "Saved to the cloud"));
        assertTrue(Screens.shows(gallery, "Saved to the cloud"));
        assertEquals(java.util.Collections.singleton("beach.png"), server.cloud(SignedInAccount.LOGIN).keySet());
    }

    @Test
    public void saveToCloudPastTheCloudsRoomTellsItIsFullAndKeepsNothing() throws Exception {
        server.setCloudQuota(SignedInAccount.LOGIN, 100);
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");

        saveToCloudFromTheMenu(activity);
        Waiting.until(() -> Screens.shows(activity, "The cloud is full: the files were not saved"));
        assertTrue(Screens.shows(activity, "The cloud is full: the files were not saved"));
        assertTrue(server.cloud(SignedInAccount.LOGIN).isEmpty());
    }

    /** The unread letter of "Re: Trip plans" opened from its conversation is read on the server and in the Inbox row. */
    @Test
    public void unreadLetterOpenedFromItsConversationIsRead() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Re: Trip plans");
        CommonReadActivity activity = openLetterOfConversation(thread, "Re: Trip plans");

        Waiting.until(() -> !serverLetter("103").optBoolean("unread", true));
        activity.finish();
        thread.finish();
        Waiting.until(() -> View.VISIBLE != ru.pelraro.ui.SlideStackActivityTest
                .rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans").findViewById(R.id.unread).getVisibility());
        assertFalse(serverLetter("103").getBoolean("unread"));
    }

    /** A letter flagged from the read screen and opened again shows its flag, and a second tap unflags it. */
    @Test
    public void letterOpenedAgainShowsItsMarkAndATapReversesIt() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Photos from the weekend");
        CommonReadActivity first = openLetterOfConversation(thread, "carol@example.org");
        first.getMailView().getView().findViewById(R.id.mailbox_mailmessage_content_flagged).performClick();
        Waiting.until(() -> serverLetter("104").optBoolean("flagged"));
        first.finish();

        CommonReadActivity again = openLetterOfConversation(thread, "carol@example.org");
        android.widget.Checkable flagged = again.getMailView().getView().findViewById(R.id.mailbox_mailmessage_content_flagged);
        assertTrue(flagged.isChecked());
        ((View) flagged).performClick();
        Waiting.until(() -> !serverLetter("104").optBoolean("flagged"));
        assertFalse(flagged.isChecked());
    }

    /** The shown letter's reminder plate, or null while it shows none. */
    private static View reminderPlate(CommonReadActivity activity) {
        View plate = activity.getMailView().getView().findViewById(R.id.letter_reminder_plate_layout);
        return plate != null && plate.isShown() ? plate : null;
    }

    /** "Remind me of the letter" from the shown letter's menu: its dialog's periods, once they show. */
    private static android.widget.ListView reminderPeriodsFromTheMenu(CommonReadActivity activity) throws Exception {
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_remind) != null);
        assertEquals("Remind me of the letter", menuItem(activity, R.id.toolbar_mailview_action_remind).getTitle().toString());
        activity.getMailView().onOptionsItemSelected(menuItem(activity, R.id.toolbar_mailview_action_remind));
        android.widget.ListView periods = ((androidx.appcompat.app.AlertDialog) dialog(activity, "letter_reminder").getDialog()).getListView();
        Waiting.until(() -> periods.getChildCount() == 4);
        return periods;
    }

    /** The period's row tapped (0 today, 1 tomorrow) and its date shown on the plate; gives the date. */
    private static long pick(CommonReadActivity activity, android.widget.ListView periods, int row) throws Exception {
        long date = ((ru.pelraro.logic.reminder.RemindPeriod) periods.getItemAtPosition(row)).getTime();
        periods.performItemClick(periods.getChildAt(row), row, periods.getItemIdAtPosition(row));
        Waiting.until(() -> reminderPlate(activity) != null
                && Long.valueOf(date).equals(reminderPlate(activity).findViewById(R.id.reminder_time_label).getTag()));
        assertEquals(date, reminderPlate(activity).findViewById(R.id.reminder_time_label).getTag());
        return date;
    }

    /** The sync work the application's start queued (it sends the changes still pending) run as WorkManager runs it. */
    public static void runTheSyncWork(Context context) throws Exception {
        for (androidx.work.WorkInfo queued : androidx.work.WorkManager.getInstance(context)
                .getWorkInfosByTag(ru.pelraro.logic.sync.SyncCancelledTransactionsWorker.class.getName()).get()) {
            androidx.work.impl.WorkManagerImpl.getInstance(context).startWork(queued.getId().toString());
            Waiting.until(() -> androidx.work.WorkManager.getInstance(context).getWorkInfoById(queued.getId()).get().getState().isFinished());
        }
    }

    /** A reminder picked on the read screen after the start's sync work shows its plate and the menu's "Change reminder date", reaches the server at once and is shown again on the letter opened again at once. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void reminderPickedFromTheMenuShowsItsPlateAndReachesTheServer() throws Exception {
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        runTheSyncWork(context);
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");

        long date = pick(activity, reminderPeriodsFromTheMenu(activity), 1);
        Waiting.until(() -> "Change reminder date".equals(menuItem(activity, R.id.toolbar_mailview_action_remind).getTitle().toString()));
        assertEquals("Change reminder date", menuItem(activity, R.id.toolbar_mailview_action_remind).getTitle().toString());
        activity.finish();
        CommonReadActivity again = openFromTheMainScreen("104", "Photos from the weekend");
        Waiting.until(() -> serverLetter("104").optLong("snooze_date") == date);
        assertEquals(date, serverLetter("104").getLong("snooze_date"));
        Waiting.until(() -> reminderPlate(again) != null
                && Long.valueOf(date).equals(reminderPlate(again).findViewById(R.id.reminder_time_label).getTag()));
        assertEquals(date, reminderPlate(again).findViewById(R.id.reminder_time_label).getTag());
    }

    /** After the start's sync work, the reminder picked, picked again on its plate (its time half an hour on) and cancelled on its plate reaches the server each time; the cancel hides the plate and leaves the signed-in account. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void reminderPlatesCancelTakesTheReminderOffTheServer() throws Exception {
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        runTheSyncWork(context);
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");
        long date = pick(activity, reminderPeriodsFromTheMenu(activity), 1);
        Waiting.until(() -> serverLetter("104").optLong("snooze_date") == date);

        reminderPlate(activity).findViewById(R.id.reminder_time_label).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) dialog(activity, "LETTER_REMINDER_CUSTOM_DLG").getDialog();
        ViewGroup pages = (ViewGroup) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((android.widget.TimePicker) pages.getChildAt(1)).setMinute(30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        long again = date + Duration.ofMinutes(30).toMillis();
        Waiting.until(() -> serverLetter("104").optLong("snooze_date") == again);
        assertEquals(again, serverLetter("104").getLong("snooze_date"));
        reminderPlate(activity).findViewById(R.id.reminder_cancel_btn).performClick();
        Waiting.until(() -> reminderPlate(activity) == null && serverLetter("104").optLong("snooze_date") == 0L);
        assertEquals(null, reminderPlate(activity));
        assertEquals(0L, serverLetter("104").getLong("snooze_date"));
        assertEquals(1, android.accounts.AccountManager.get(context).getAccountsByType("com.my.mail").length);
    }

    /** With the local clock at 20:30, after the evening hour: the dialog offers "Pick a date and time" once, and its "This evening" row sets the reminder at the row's time. */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void reminderAfterTheEveningHourOffersOneCustomPickAndTodaysRowSetsItsTime() throws Exception {
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(
                (int) (Duration.ofMinutes(20 * 60 + 30).toMillis() - System.currentTimeMillis() % Duration.ofDays(1).toMillis()), "evening"));
        try {
            CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");
            android.widget.ListView periods = reminderPeriodsFromTheMenu(activity);

            assertEquals(1, java.util.Collections.frequency(texts(periods), "Pick a date and time"));
            assertEquals("This evening", texts(periods.getChildAt(0)).get(0));
            pick(activity, periods, 0);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** A letter whose reminder time has passed (the stand-in holds it a minute ago): its plate reads "Reminded on" and the time, as its widest form draws it. */
    @Test
    public void pastReminderPlateReadsRemindedOnItsTime() throws Exception {
        String drawn = reminderPlateDrawnFor(System.currentTimeMillis() - Duration.ofMinutes(1).toMillis());
        assertTrue(drawn, drawn.startsWith("Reminded on ") && !drawn.contains("%"));
    }

    /** A reminder of another year names its calendar year, also in the last days of December. */
    @Test
    public void reminderPlateOfAnotherYearNamesItsCalendarYear() throws Exception {
        long lastDecember = new java.util.GregorianCalendar(2025, java.util.Calendar.DECEMBER, 29, 9, 30).getTimeInMillis();
        String drawn = reminderPlateDrawnFor(lastDecember);
        assertTrue(drawn, drawn.contains("29 December 2025, 09:30"));
    }

    /** Letter 104's reminder held on the stand-in at the given time: the text its plate draws on a wide line. */
    private String reminderPlateDrawnFor(long time) throws Exception {
        java.net.HttpURLConnection snooze = (java.net.HttpURLConnection) new java.net.URL("http://" + server.address()
                + "/api/v1/messages/snooze?email=" + SignedInAccount.LOGIN + "&id=104&date=" + time).openConnection();
        assertEquals(200, snooze.getResponseCode());
        CommonReadActivity activity = openFromTheMainScreen("104", "Photos from the weekend");
        Waiting.until(() -> reminderPlate(activity) != null);

        TextView label = reminderPlate(activity).findViewById(R.id.reminder_time_label);
        StringBuilder drawn = new StringBuilder();
        android.graphics.Canvas wide = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(2000, 60, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.append(text);
            }
        };
        ((android.text.Spanned) label.getText()).getSpans(0, 1, android.text.style.ReplacementSpan.class)[0]
                .draw(wide, label.getText(), 0, 1, 0f, 0, 40, 60, label.getPaint());
        return drawn.toString();
    }

    @Test
    public void spamFromTheLettersMenuMovesItToTheServersSpamFolder() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");

        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_spam));
        undoTimePassesUntilTheServerHas("106", 950L);
        assertEquals(950L, serverFolderOf("106"));
    }

    /** Spam of a letter whose sender is in the address book asks first, naming the sender; OK moves the read screen on to the next letter. */
    @Test
    public void spamOfAContactsLetterConfirmedShowsTheNextLetter() throws Exception {
        ru.pelraro.ui.ThreadMessagesActivityTest.storeContact(context, "dave@example.org");
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");

        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_spam));
        androidx.appcompat.app.AlertDialog question = ServedConfigurationJobsTest.shownDialog(activity, "MarkSpamComplete");
        assertTrue(texts(question.getWindow().getDecorView()).toString().contains("dave@example.org"));
        question.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        undoTimePassesUntilTheServerHas("106", 950L);
        assertFalse(activity.isFinishing());
        assertEquals("107", activity.getAdapter().getHeaderAt(activity.getAdapter().getCurrentPosition()).getMailMessageId());
    }

    /** The Spam list's letter opened by a tap on its row; its header buttons mark it unread and flagged. */
    @Test
    public void headerButtonsMarkTheLetterOnTheButtonsTheListRowAndTheServer() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        Waiting.until(() -> texts(main.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));
        main.onIdSelected(950L);
        Waiting.until(() -> texts(main.findViewById(R.id.recycler_view)).contains("You won a prize"));
        ru.pelraro.ui.SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "You won a prize").performClick();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Waiting.until(() -> activity.getMailView() != null && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        View letter = activity.getMailView().getView();
        android.widget.Checkable unread = letter.findViewById(R.id.mailbox_mailmessage_content_readed);
        android.widget.Checkable flagged = letter.findViewById(R.id.mailbox_mailmessage_content_flagged);
        assertFalse(unread.isChecked() || flagged.isChecked());

        ((View) unread).performClick();
        ((View) flagged).performClick();
        // The list's row shows the marks once the folder's letters are read again after they are stored.
        Waiting.until(() -> unread.isChecked() && flagged.isChecked() && View.VISIBLE == ru.pelraro.ui.SlideStackActivityTest
                .rowShowing(main.findViewById(R.id.recycler_view), "You won a prize").findViewById(R.id.unread).getVisibility()
                && View.VISIBLE == ru.pelraro.ui.SlideStackActivityTest
                .rowShowing(main.findViewById(R.id.recycler_view), "You won a prize").findViewById(R.id.flag).getVisibility());
        assertTrue(unread.isChecked());
        assertTrue(flagged.isChecked());
        View row = ru.pelraro.ui.SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "You won a prize");
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.flag).getVisibility());
        Waiting.until(() -> serverLetter("109").optBoolean("unread") && serverLetter("109").optBoolean("flagged"));
        assertTrue(serverLetter("109").getBoolean("unread"));
        assertTrue(serverLetter("109").getBoolean("flagged"));

        // A second tap marks it back, as the button now shows.
        ((View) flagged).performClick();
        Waiting.until(() -> !flagged.isChecked());
        assertFalse(flagged.isChecked());
    }

    /**
     * The Inbox's one-letter conversation opened by a tap on its row, its letter by a tap on its
     * row; the header's buttons mark it, and after going back the Inbox row shows the marks.
     */
    @Test
    public void headerButtonsMarkTheInboxConversationsRow() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Photos from the weekend");
        CommonReadActivity activity = openLetterOfConversation(thread, "carol@example.org");
        View letter = activity.getMailView().getView();
        android.widget.Checkable unread = letter.findViewById(R.id.mailbox_mailmessage_content_readed);
        android.widget.Checkable flagged = letter.findViewById(R.id.mailbox_mailmessage_content_flagged);

        ((View) unread).performClick();
        ((View) flagged).performClick();
        Waiting.until(() -> unread.isChecked() && flagged.isChecked());
        assertTrue(unread.isChecked() && flagged.isChecked());
        activity.finish();
        thread.finish();
        // The row shows both marks once the Inbox's first page comes again from the server after the
        // second mark (the page that comes after the first mark may hold that mark only).
        RecyclerView inbox = main.findViewById(R.id.recycler_view);
        Waiting.until(() -> {
            if (!serverLetter("104").optBoolean("unread") || !serverLetter("104").optBoolean("flagged")
                    || !ru.pelraro.ui.SlideStackActivityTest.texts(inbox).contains("Photos from the weekend")) {
                return false;
            }
            View shown = ru.pelraro.ui.SlideStackActivityTest.rowShowing(inbox, "Photos from the weekend");
            return View.VISIBLE == shown.findViewById(R.id.unread).getVisibility()
                    && View.VISIBLE == shown.findViewById(R.id.flag).getVisibility();
        });
        View row = ru.pelraro.ui.SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Photos from the weekend");
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.flag).getVisibility());
        assertTrue(serverLetter("104").getBoolean("unread") && serverLetter("104").getBoolean("flagged"));
    }

    /**
     * "Trip plans", a conversation of two Inbox letters, opened by a tap on its row, its first
     * letter by a tap on its row; the header's flag marks it, and after going back the Inbox row
     * shows the flag (the folder's threads come again from the server after the mark).
     */
    @Test
    public void headerFlagReachesTheInboxRowOfAConversationOfSeveralLetters() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Re: Trip plans");
        CommonReadActivity activity = openLetterOfConversation(thread, "Trip plans");
        android.widget.Checkable flagged = activity.getMailView().getView().findViewById(R.id.mailbox_mailmessage_content_flagged);

        ((View) flagged).performClick();
        Waiting.until(() -> flagged.isChecked());
        activity.finish();
        thread.finish();
        Waiting.until(() -> serverLetter("101").optBoolean("flagged") && View.VISIBLE == ru.pelraro.ui.SlideStackActivityTest
                .rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans").findViewById(R.id.flag).getVisibility());
        View row = ru.pelraro.ui.SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans");
        assertEquals(View.VISIBLE, row.findViewById(R.id.flag).getVisibility());
    }

    /** The conversation screen of the Inbox row showing the text, opened by a tap on the row. */
    public static ru.pelraro.ui.ThreadMessagesActivity openConversation(SlideStackActivity main, String row) throws Exception {
        return conversation(main, row).get();
    }

    /** The conversation screen opened by a tap on the row, with its lifecycle's controller. */
    private static org.robolectric.android.controller.ActivityController<ru.pelraro.ui.ThreadMessagesActivity> conversation(SlideStackActivity main, String row) throws Exception {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // A row below the screen's end shows once the list is scrolled to it. The tap comes in the
        // same step as the look (the looper's next run may lay the rows out anew).
        Waiting.until(() -> {
            if (!texts(list).contains(row) && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            if (!texts(list).contains(row)) {
                return false;
            }
            ru.pelraro.ui.SlideStackActivityTest.rowShowing(list, row).performClick();
            return true;
        });
        Waiting.until(() -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
        return Robolectric.buildActivity(ru.pelraro.ui.ThreadMessagesActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup();
    }

    /** The read screen of the conversation's letter row showing the text, opened by a tap on the row. */
    public static CommonReadActivity openLetterOfConversation(ru.pelraro.ui.ThreadMessagesActivity thread, String row) throws Exception {
        return letterOfConversation(thread, row).get();
    }

    /** The read screen opened by a tap on the conversation's letter row, with its lifecycle's controller. */
    private static org.robolectric.android.controller.ActivityController<CommonReadActivity> letterOfConversation(ru.pelraro.ui.ThreadMessagesActivity thread, String row) throws Exception {
        RecyclerView letters = thread.findViewById(R.id.recycler_view);
        // The last row showing the text (the list's first row is the conversation's subject, which
        // shows before the letters' rows), tapped in the same step as the look.
        Waiting.until(() -> {
            for (int i = letters.getChildCount() - 1; i >= 1; i--) {
                if (texts(letters.getChildAt(i)).contains(row)) {
                    ((ViewGroup) letters.getChildAt(i)).getChildAt(0).performClick();
                    return true;
                }
            }
            return false;
        });
        Waiting.until(() -> Shadows.shadowOf(thread).peekNextStartedActivityForResult() != null);
        org.robolectric.android.controller.ActivityController<CommonReadActivity> reader = Robolectric.buildActivity(CommonReadActivity.class,
                Shadows.shadowOf(thread).getNextStartedActivityForResult().intent).setup();
        CommonReadActivity activity = reader.get();
        Waiting.until(() -> activity.getMailView() != null && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        return reader;
    }

    @Test
    public void replyMenuReachesALetterOutsideTheFoldersList() throws Exception {
        // The spam letter is not among the inbox rows the main screen leaves in the cache.
        CommonReadActivity activity = openFromTheMainScreen("109", "You won a prize");
        replyMenu(activity).getReplyButton().performClick();
        Intent reply = Shadows.shadowOf(activity).getNextStartedActivity();
        NewMailParameters replied = reply.getParcelableExtra("extra_new_mail_params");
        assertEquals("109", replied.getHeaderInfo().getMailMessageId());
    }

    @Test
    public void letterThatNoLongerExistsShowsItCouldNotBeLoaded() throws Exception {
        CommonReadActivity activity = open(tapped("999", "Gone"));
        Waiting.until(() -> letterView(activity) != null
                && letterView(activity).getContentState() == MailViewFragment.State.LOAD_ERROR);

        MailViewFragment letter = letterView(activity);
        assertEquals(MailViewFragment.State.LOAD_ERROR, letter.getContentState());
        assertTrue(texts(letter.getView()).contains(context.getString(R.string.mailview_unable_to_load_message)));
        assertEquals(View.GONE, webView(letter.getView()).getVisibility());
    }

    /** A tap on the letter's first file (the device has room to store it): the intent it starts. */
    private static Intent tapFirstAttachment(CommonReadActivity activity) {
        return tapAttachment(activity, 0);
    }

    /** A tap on the letter's file at that position (the device has room to store it): the intent it starts. */
    private static Intent tapAttachment(CommonReadActivity activity, int position) {
        ShadowStatFs.registerStats(new File("/"), 1000, 1000, 1000);
        RecyclerView gallery = letterView(activity).getView().findViewById(R.id.attachments_gallery);
        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 480, 200);
        gallery.getChildAt(position).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The read screen on the photos letter once its files are listed, with storage allowed. */
    private CommonReadActivity openPhotosWithStorageAllowed() throws Exception {
        CommonReadActivity activity = open(tapped("104", "Photos from the weekend"));
        Waiting.until(() -> letterView(activity) != null
                && texts(letterView(activity).getView()).contains("photos.txt"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return activity;
    }

    /** The gallery opened on the first file of the photos letter, with storage allowed. */
    private AttachmentGalleryActivity openGalleryOnPhotos() throws Exception {
        return Robolectric.buildActivity(AttachmentGalleryActivity.class, tapFirstAttachment(openPhotosWithStorageAllowed())).setup().get();
    }

    /** The files under the directory (and its subdirectories) whose content is the text. */
    private static List<File> filesHolding(File directory, String text) throws Exception {
        List<File> found = new ArrayList<>();
        File[] files = directory == null ? null : directory.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                found.addAll(filesHolding(file, text));
            } else if (text.equals(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"))) {
                found.add(file);
            }
        }
        return found;
    }

    @Test
    public void galleryDownloadsTheOpenedFileFromTheServer() throws Exception {
        AttachmentGalleryActivity gallery = openGalleryOnPhotos();
        String content = "beach.jpg\nharbour.jpg\nsunset.jpg\n";
        // The page takes the download's last progress after the file is written.
        Waiting.until(() -> {
            try {
                return !filesHolding(context.getCacheDir().getParentFile(), content).isEmpty()
                        && ((TextView) gallery.findViewById(R.id.progress_message)).getText().toString().startsWith("33 B / 33 B");
            } catch (Exception e) {
                return false;
            }
        });
        List<File> downloaded = filesHolding(context.getCacheDir().getParentFile(), content);
        assertEquals(downloaded.toString(), 1, downloaded.size());
        // Its progress ends at the file's whole size.
        assertTrue(texts(gallery.getWindow().getDecorView()).toString(),
                ((TextView) gallery.findViewById(R.id.progress_message)).getText().toString().startsWith("33 B / 33 B"));
    }

    @Test
    public void galleryShowsTheOpenedImage() throws Exception {
        AttachmentGalleryActivity gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class,
                tapAttachment(openPhotosWithStorageAllowed(), 1)).setup().get();
        android.widget.ImageView image = gallery.findViewById(R.id.image);
        Waiting.until(() -> image.getDrawable() != null);

        // The downloaded beach.png, decoded.
        assertTrue(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image's page shows no file buttons (open, cancel, retry) over it.
        View page = image;
        while (!(page.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            page = (View) page.getParent();
        }
        List<String> buttons = texts(page, android.widget.Button.class);
        assertTrue(buttons.toString(), buttons.isEmpty());
    }

    @Test
    public void fileThatFailsToDownloadShowsTheError() throws Exception {
        CommonReadActivity activity = open(tapped("104", "Photos from the weekend"));
        Waiting.until(() -> letterView(activity) != null
                && texts(letterView(activity).getView()).contains("photos.txt"));
        Intent started = tapFirstAttachment(activity);
        server.stop();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AttachmentGalleryActivity gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class, started).setup().get();
        Waiting.until(() -> gallery.findViewById(R.id.error_loading_container).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, gallery.findViewById(R.id.error_loading_container).getVisibility());
        assertTrue(gallery.findViewById(R.id.determinate_progress).getVisibility() != View.VISIBLE);
    }

    /** The letter's first file long-pressed (the device has room), and the item of its dialog that has that name picked. */
    private static void pickFromTheFirstAttachmentsDialog(CommonReadActivity activity, String item) throws Exception {
        tapFirstAttachment(activity);
        RecyclerView gallery = letterView(activity).getView().findViewById(R.id.attachments_gallery);
        gallery.getChildAt(0).performLongClick();
        Waiting.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
            }
        }
    }

    /** Picks the item of the first file's dialog; the first intent of that action the screen starts. */
    private static Intent startedOnPicking(CommonReadActivity activity, String item, String action) throws Exception {
        pickFromTheFirstAttachmentsDialog(activity, item);
        List<Intent> started = new ArrayList<>();
        Waiting.until(() -> {
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent != null && action.equals(intent.getAction())) {
                started.add(intent);
            }
            return !started.isEmpty();
        });
        return started.get(0);
    }

    @Test
    public void openInHandsTheDownloadedFileOnThroughTheAppsFileProvider() throws Exception {
        CommonReadActivity activity = openPhotosWithStorageAllowed();

        Intent view = startedOnPicking(activity, context.getString(R.string.open_in_title), Intent.ACTION_VIEW);
        assertEquals("content", view.getData().getScheme());
        assertEquals(ru.pelraro.logic.share.MailFileProvider.AUTHORITY, view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = context.getContentResolver().openInputStream(view.getData())) {
            assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The content of the device's Downloads entry of that name, waited for until it is saved. */
    private String downloadedOnceSaved(String name) throws Exception {
        Waiting.until(() -> {
            try {
                return downloaded(name) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return downloaded(name);
    }

    /** The content of the device's Downloads entry of that name (in MediaStore), once it is no longer pending; else null. */
    private String downloaded(String name) throws Exception {
        android.content.ContentResolver resolver = context.getContentResolver();
        try (android.database.Cursor row = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Downloads._ID},
                MediaStore.Downloads.DISPLAY_NAME + "=? AND " + MediaStore.Downloads.IS_PENDING + "=0", new String[] {name}, null)) {
            if (row == null || !row.moveToFirst()) {
                return null;
            }
            try (java.io.InputStream in = resolver.openInputStream(
                    android.content.ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, row.getLong(0)))) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        }
    }

    @Test
    public void saveCopiesTheDownloadedFileIntoTheDevicesDownloads() throws Exception {
        CommonReadActivity activity = openPhotosWithStorageAllowed();

        pickFromTheFirstAttachmentsDialog(activity, context.getString(R.string.save));
        assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", downloadedOnceSaved("photos.txt"));
    }

    @Test
    public void galleryPagesSaveCopiesTheDownloadedFileIntoTheDevicesDownloads() throws Exception {
        AttachmentGalleryActivity gallery = galleryWithItsFileReady();

        // The page's menu item, as the gallery's action bar hands it to the page shown.
        Shadows.shadowOf(gallery).clickMenuItem(R.id.toolbar_action_save_attach);
        assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", downloadedOnceSaved("photos.txt"));
    }

    /** The gallery on the letter's first file, once its shown page has the file downloaded. */
    private AttachmentGalleryActivity galleryWithItsFileReady() throws Exception {
        AttachmentGalleryActivity gallery = openGalleryOnPhotos();
        ru.pelraro.ui.attachmentsgallery.AttachFragment[] page = {null};
        Waiting.until(() -> {
            for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
                // The page shown (the pager hides the others' menus), which the menu item reaches.
                if (fragment instanceof ru.pelraro.ui.attachmentsgallery.AttachFragment && fragment.isMenuVisible()) {
                    page[0] = (ru.pelraro.ui.attachmentsgallery.AttachFragment) fragment;
                }
            }
            return page[0] != null && page[0].isFileReady();
        });
        return gallery;
    }

    /** The gallery page's Save as asks the system for a document; the file is written where the user picked. */
    @Test
    public void galleryPagesSaveAsWritesTheFileToThePickedDocument() throws Exception {
        AttachmentGalleryActivity gallery = galleryWithItsFileReady();

        Shadows.shadowOf(gallery).clickMenuItem(R.id.toolbar_action_save_as);
        Waiting.until(() -> Shadows.shadowOf(gallery).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = Shadows.shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.intent.getAction());
        assertEquals("photos.txt", asked.intent.getStringExtra(Intent.EXTRA_TITLE));
        File picked = new File(context.getCacheDir(), "picked.txt");
        Shadows.shadowOf(gallery).receiveResult(asked.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));
        Waiting.until(() -> picked.length() > 0);
        assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", new String(java.nio.file.Files.readAllBytes(picked.toPath()), "UTF-8"));
    }

    @Test
    public void attachmentsAreListedUnderTheLetterAndOpenInTheGallery() throws Exception {
        CommonReadActivity activity = open(tapped("104", "Photos from the weekend"));
        Waiting.until(() -> letterView(activity) != null
                && letterView(activity).getContentState() == MailViewFragment.State.RENDERED);
        Waiting.until(() -> texts(letterView(activity).getView()).contains("photos.txt"));

        List<String> texts = texts(letterView(activity).getView());
        assertTrue(texts.toString(), texts.contains("photos.txt"));
        assertTrue(texts.toString(), texts.contains("2 files, 106 B"));

        Intent started = tapFirstAttachment(activity);
        assertEquals(AttachmentGalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("104", started.getStringExtra("mail_id"));
        assertEquals(0, started.getIntExtra("current_visible_attach_position", -1));
    }

    @Test
    public void shareHandsTheDownloadedFileToTheChooserThroughTheAppsFileProvider() throws Exception {
        CommonReadActivity activity = openPhotosWithStorageAllowed();

        Intent send = startedOnPicking(activity, context.getString(R.string.share_title), Intent.ACTION_CHOOSER)
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ru.pelraro.logic.share.MailFileProvider.AUTHORITY, stream.getAuthority());
        try (java.io.InputStream in = context.getContentResolver().openInputStream(stream)) {
            assertEquals("beach.jpg\nharbour.jpg\nsunset.jpg\n", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /**
     * "Not spam" of the Spam folder's only letter: the read screen closes, and the main screen it
     * answers offers the undo; once its time passes, the server has the letter in the inbox.
     */
    @Test
    public void notSpamOfTheFoldersLastLetterClosesTheScreenAndTheListOffersTheUndo() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        Waiting.until(() -> texts(main.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));
        main.onIdSelected(950L);
        Waiting.until(() -> texts(main.findViewById(R.id.recycler_view)).contains("You won a prize"));
        ru.pelraro.ui.SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "You won a prize").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class, started.intent).setup().get();
        Waiting.until(() -> activity.getMailView() != null && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);

        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_unspam));
        Waiting.until(activity::isFinishing);
        Shadows.shadowOf(main).receiveResult(started.intent, Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
        Waiting.until(() -> texts(main.getWindow().getDecorView()).contains("Undo"));
        assertTrue(texts(main.getWindow().getDecorView()).toString(), texts(main.getWindow().getDecorView()).contains("Undo"));
        undoTimePassesUntilTheServerHas("109", 0L);
        assertEquals(0L, serverFolderOf("109"));
    }
    /**
     * "Re: Trip plans" opened from the Inbox; its header's popup marks the conversation as spam:
     * the conversation closes, the server has its letters in Spam and the Inbox drops its row.
     */
    @Test
    public void conversationPopupsSpamLeavesTheConversationAndTheInbox() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Re: Trip plans");
        RecyclerView letters = thread.findViewById(R.id.recycler_view);
        Waiting.until(() -> letters.findViewById(R.id.thread_header_overflow) != null);
        letters.findViewById(R.id.thread_header_overflow).performClick();
        android.widget.ListView actions = (android.widget.ListView) Shadows
                .shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < actions.getCount(); i++) {
            if ("Mark as spam".equals(((ru.pelraro.ui.dialogs.DialogActionItem) actions.getItemAtPosition(i)).toString(context))) {
                actions.performItemClick(null, i, i);
            }
        }
        Waiting.until(thread::isFinishing);
        assertTrue(thread.isFinishing());
        undoTimePassesUntilTheServerHas("103", 950L);
        Waiting.until(() -> !texts(main.findViewById(R.id.recycler_view)).contains("Re: Trip plans"));
        assertFalse(texts(main.findViewById(R.id.recycler_view)).contains("Re: Trip plans"));
    }
    /**
     * Links tapped in a letter: an anchor of the letter stays in it, a web link goes to the browser,
     * a tel link to the dialer, and a mailto link opens the write screen with its address and subject.
     */
    @Test
    public void linksOfTheLetterOpenWhatTheyName() throws Exception {
        installBrowser(context, false);
        MailWebView web = webView(openFromTheMainScreen("106", "Contract draft").getMailView().getView());
        android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://" + context.getString(R.string.webview_base_host) + "/#section3"));
        List<String> started = new ArrayList<>();
        for (String link : Arrays.asList("https://shop.example/offer", "tel:+15550100", "mailto:dave@example.org?subject=Picnic")) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started.add(intent.getAction() + " " + intent.getDataString());
            if (link.startsWith("mailto:")) {
                WriteActivity write = Screens.start(context, intent);
                assertTrue(Screens.shows(write, "Picnic"));
                assertTrue(((CompoundLetterView) write.findViewById(R.id.to)).getRecipientsString().contains("dave@example.org"));
            }
        }
        assertEquals(Arrays.asList("android.intent.action.VIEW https://shop.example/offer", "android.intent.action.VIEW tel:+15550100",
                "android.intent.action.VIEW mailto:dave@example.org?subject=Picnic"), started);
    }

    /** A browser on the device for web links; with customTabs it also serves custom tabs. */
    static void installBrowser(Context context, boolean customTabs) {
        org.robolectric.shadows.ShadowPackageManager packages = Shadows.shadowOf(context.getPackageManager());
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browser");
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        if (customTabs) {
            android.content.ComponentName tabs = new android.content.ComponentName("org.example.browser", "org.example.browser.Tabs");
            packages.addServiceIfNotPresent(tabs);
            packages.addIntentFilterForService(tabs, new android.content.IntentFilter(androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        }
    }

    /**
     * A web link tapped in a letter opens in a custom tab of the device's browser; once the
     * settings' "Open links in the browser" is ticked, in the browser itself.
     */
    @Test
    public void webLinkOfTheLetterOpensAsTheBrowserSettingSays() throws Exception {
        installBrowser(context, true);
        MailWebView web = webView(openFromTheMainScreen("106", "Contract draft").getMailView().getView());
        android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/offer"));
        Intent tab = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/offer", tab.getDataString());
        assertTrue(tab.hasExtra(androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION));

        ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity settings = Robolectric.buildActivity(
                ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity.class,
                new Intent(context, ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity.class)).setup().get();
        ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivityTest.rowTitled(settings, "Open links in the browser").performClick();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/offer"));
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/offer", opened.getDataString());
        assertFalse(opened.hasExtra(androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION));
    }

    /**
     * A long tap on a letter's web link offers Open, Copy and Share link, and Copy puts the link on
     * the clipboard; on a mailto link it offers the address's items, and Write a letter addresses it.
     */
    @Test
    public void longTapOnALinkOffersItsMenu() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        MailWebView web = webView(activity.getMailView().getView());
        android.widget.ListView items = longTap(web, "https://shop.example/offer");
        assertEquals(Arrays.asList("Open link", "Copy link", "Share link"), menuTexts(items));
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        Waiting.until(() -> context.getSystemService(android.content.ClipboardManager.class).hasPrimaryClip());
        assertEquals("https://shop.example/offer", context.getSystemService(android.content.ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());

        items = longTap(web, "mailto:dave@example.org");
        assertEquals(Arrays.asList("Copy address", "Write a letter", "Find letters"), menuTexts(items));
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WriteActivity write = Screens.start(context, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(((CompoundLetterView) write.findViewById(R.id.to)).getRecipientsString().contains("dave@example.org"));
    }

    private static android.widget.ListView longTap(MailWebView web, String link) {
        Shadows.shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        // Robolectric's web view has no engine to turn a long press into it; a long press ends by asking for the context menu.
        web.showContextMenu();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
    }

    private static List<String> menuTexts(android.widget.ListView items) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            shown.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        return shown;
    }

    /**
     * The gallery opened on 104's second file (beach.png) pages through both files of the letter,
     * starting at the tapped one; its menu offers no Save all / Share all, which no page handles.
     */
    @Test
    public void galleryPagesThroughTheLettersFilesFromTheTappedOne() throws Exception {
        AttachmentGalleryActivity gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class,
                tapAttachment(openPhotosWithStorageAllowed(), 1)).setup().get();
        androidx.viewpager.widget.ViewPager pager = gallery.findViewById(R.id.attachments_gallery_pager);
        Waiting.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        Waiting.until(() -> "photos.txt".contentEquals(gallery.getTitle()));
        assertEquals("photos.txt", gallery.getTitle().toString());
        android.view.Menu menu = Shadows.shadowOf(gallery).getOptionsMenu();
        assertFalse(menu.findItem(R.id.toolbar_action_save_all_attachments).isVisible());
        assertFalse(menu.findItem(R.id.toolbar_action_share_all_attachments).isVisible());
    }
    /**
     * Right after sign-in (the address book screen not opened), bob (in alice's address book on the
     * server) is not offered for the contacts under his letter; dave (not in it) is, and the offer
     * hands his address to the contacts app.
     */
    @Test
    public void unknownSenderIsOfferedForTheContacts() throws Exception {
        android.content.pm.ResolveInfo contacts = new android.content.pm.ResolveInfo();
        contacts.activityInfo = new android.content.pm.ActivityInfo();
        contacts.activityInfo.packageName = "test.contacts";
        contacts.activityInfo.name = "Editor";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_INSERT_OR_EDIT)
                .setType(android.provider.ContactsContract.Contacts.CONTENT_ITEM_TYPE), contacts);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        CommonReadActivity bobs = openFromTheMainScreen("103", "Re: Trip plans");
        String bobOffer = "Add bob@example.org to contacts";
        SignedInAccount.idleAWhile();
        assertFalse(texts(bobs.getMailView().getView()).contains(bobOffer));
        CommonReadActivity activity = openFromTheMainScreen("106", "Contract draft");
        String offer = "Add dave@example.org to contacts";
        Waiting.until(() -> texts(activity.getMailView().getView()).contains(offer));
        Screens.find(activity.getMailView().getView(), offer).performClick();
        Intent add = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
        assertEquals("dave@example.org", add.getStringExtra("email"));
    }

    /** Move of 106 swiped to from 105: 107, which takes its page's place, offers its menu. */
    @Test
    public void afterAMoveOfASwipedToLetterTheNextLetterOffersItsMenu() throws Exception {
        CommonReadActivity activity = openFromTheMainScreen("105", "Electricity bill for November");
        Waiting.until(() -> activity.getAdapter().getPositionOf("106") >= 0);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Waiting.until(() -> shownLetter(activity, "106", "dave@example.org") != null);

        moveToSocials(activity);
        Waiting.until(() -> shownLetter(activity, "107", "news@shop.example") != null
                && menuItem(activity, R.id.toolbar_mailview_action_delete) != null);
        assertTrue(menuItem(activity, R.id.toolbar_mailview_action_delete) != null
                && menuItem(activity, R.id.toolbar_mailview_action_delete).isVisible());
    }

    /**
     * "Contract draft" opened from its conversation and moved; Delete of 107 on the next page, the
     * screen's last, closes it: the conversation offers the undo, Back leaves it while the undo
     * shows, and once its time passes the server has 107 in Trash.
     */
    @Test
    public void deleteOfTheLastPageReachedFromAConversationIsOfferedThereAndReachesTheServer() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        org.robolectric.android.controller.ActivityController<ru.pelraro.ui.ThreadMessagesActivity> conversation = conversation(main, "Contract draft");
        ru.pelraro.ui.ThreadMessagesActivity thread = conversation.get();
        CommonReadActivity activity = openLetterOfConversation(thread, "dave@example.org");
        moveToSocials(activity);
        Waiting.until(() -> shownLetter(activity, "107", "news@shop.example") != null
                && menuItem(activity, R.id.toolbar_mailview_action_delete) != null);

        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_mailview_action_delete, 0);
        Waiting.until(activity::isFinishing);
        Shadows.shadowOf(thread).receiveResult(activity.getIntent(), Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
        Waiting.until(() -> texts(thread.getWindow().getDecorView()).contains("Undo"));
        assertTrue(texts(thread.getWindow().getDecorView()).contains("Undo"));
        thread.onBackPressed();
        conversation.pause().stop();
        undoTimePassesUntilTheServerHas("107", 500002L);
        assertEquals(500002L, serverFolderOf("107"));
    }

    /**
     * "Weekly digest", a conversation of one letter (107): Delete of the letter closes the read
     * screen and the conversation, the main screen the undo is handed back to shows it, and once
     * its time passes the server has 107 in Trash and the list no longer shows its row.
     */
    @Test
    public void deleteOfAConversationsOnlyLetterClosesTheConversationAndReachesTheServer() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Weekly digest");
        CommonReadActivity activity = openLetterOfConversation(thread, "news@shop.example");

        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_mailview_action_delete, 0);
        Waiting.until(activity::isFinishing);
        Shadows.shadowOf(thread).receiveResult(activity.getIntent(), Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
        Waiting.until(thread::isFinishing);
        Shadows.shadowOf(main).receiveResult(thread.getIntent(), Shadows.shadowOf(thread).getResultCode(), Shadows.shadowOf(thread).getResultIntent());
        Waiting.until(() -> texts(main.getWindow().getDecorView()).contains("Undo"));
        assertTrue(thread.isFinishing() && texts(main.getWindow().getDecorView()).contains("Undo"));
        undoTimePassesUntilTheServerHas("107", 500002L);
        assertEquals(500002L, serverFolderOf("107"));
        assertTrue(!texts(main.findViewById(R.id.recycler_view)).contains("Weekly digest"));
    }

    /**
     * 103 of "Re: Trip plans", opened from its conversation and deleted there, and the delete
     * undone on the read screen: after Back the conversation lists 103 and 101 again, and once the
     * undo time has passed the server still has 103 in the Inbox.
     */
    @Test
    public void deleteUndoneOnTheReadScreenLeavesTheLetterInItsConversation() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        org.robolectric.android.controller.ActivityController<ru.pelraro.ui.ThreadMessagesActivity> conversation = conversation(main, "Re: Trip plans");
        ru.pelraro.ui.ThreadMessagesActivity thread = conversation.get();
        CommonReadActivity activity = openLetterOfConversation(thread, "Re: Trip plans");
        conversation.pause().stop();

        activity.getMailView().onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_mailview_action_delete));
        Waiting.until(() -> Screens.find(activity.getWindow().getDecorView(), "Undo") != null);
        Screens.find(activity.getWindow().getDecorView(), "Undo").performClick();
        activity.onBackPressed();
        Shadows.shadowOf(thread).receiveResult(activity.getIntent(), Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
        conversation.restart().resume();
        // The conversation's subject row and 103's row show "Re: Trip plans", 101's row "Trip plans".
        Waiting.until(() -> java.util.Collections.frequency(texts(thread.findViewById(R.id.recycler_view)), "Re: Trip plans") == 2);
        List<String> rows = texts(thread.findViewById(R.id.recycler_view));
        assertTrue(rows.toString(), java.util.Collections.frequency(rows, "Re: Trip plans") == 2 && rows.contains("Trip plans"));
        undoTimePassesUntilTheServerHas("103", 0L);
        assertEquals(0L, serverFolderOf("103"));
    }

    /** "Contract draft" (106) moved to Socials from its conversation's page: after Back the Inbox list no longer shows its row. */
    @Test
    public void letterMovedFromItsConversationsPageLeavesTheInboxList() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Contract draft");
        CommonReadActivity activity = openLetterOfConversation(thread, "dave@example.org");
        moveToSocials(activity);
        Waiting.until(() -> shownLetter(activity, "107", "news@shop.example") != null);
        activity.finish();
        thread.finish();
        Waiting.until(() -> !texts(main.findViewById(R.id.recycler_view)).contains("Contract draft"));
        assertEquals(Arrays.asList(false, true), Arrays.asList(texts(main.findViewById(R.id.recycler_view)).contains("Contract draft"),
                texts(main.findViewById(R.id.recycler_view)).contains("Weekly digest")));
    }

    /**
     * 106 moved to Socials and 107 deleted on the read screen opened from "Contract draft"; the
     * closed read screen sends the Move at once, so an Undo at once on the conversation (within the
     * Move's undo time), Back: the Inbox list shows "Weekly digest" and no "Contract draft", and the
     * stand-in has 106 in Socials, 107 in the Inbox.
     */
    @Test
    public void undoOnTheConversationWithinAnEarlierMovesTimeLeavesTheMovedLettersRowOut() throws Exception {
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        org.robolectric.android.controller.ActivityController<ru.pelraro.ui.ThreadMessagesActivity> conversation = conversation(main, "Contract draft");
        ru.pelraro.ui.ThreadMessagesActivity thread = conversation.get();
        org.robolectric.android.controller.ActivityController<CommonReadActivity> reader = letterOfConversation(thread, "dave@example.org");
        CommonReadActivity activity = reader.get();
        moveToSocials(activity);
        // The Move's Undo shows on the read screen (whose close sends the Move) once the edit is ready, which can come after 107 shows.
        Waiting.until(() -> shownLetter(activity, "107", "news@shop.example") != null
                && menuItem(activity, R.id.toolbar_mailview_action_delete) != null
                && Screens.find(activity.getWindow().getDecorView(), "Undo") != null);
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_mailview_action_delete, 0);
        Waiting.until(activity::isFinishing);
        Shadows.shadowOf(thread).receiveResult(activity.getIntent(), Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
        reader.pause().stop().destroy();
        // The Undo reloads the Inbox from the server, so it waits until the server has the Move.
        Waiting.until(() -> texts(thread.getWindow().getDecorView()).contains("Undo") && serverFolderOf("106") == 500011L);

        Screens.find(thread.getWindow().getDecorView(), "Undo").performClick();
        thread.onBackPressed();
        conversation.pause().stop();
        undoTimePassesUntilTheServerHas("107", 0L);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The undone letter and the Undo's reload from the server each change the list: it waits for the list checked below.
        Waiting.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("Weekly digest") && !texts(list).contains("Contract draft");
        });
        assertEquals(Arrays.asList(true, false, 500011L, 0L), Arrays.asList(texts(list).contains("Weekly digest"),
                texts(list).contains("Contract draft"), serverFolderOf("106"), serverFolderOf("107")));
    }

    /**
     * "Weekly digest" (107) given the Discounts category from its menu's "Change category", which
     * the served configuration offers: the stand-in has it in Discounts, and after Back the Inbox
     * list no longer shows its row.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ru.pelraro.host.ShadowStandInServerApplication.class)
    public void discountsPickedInChangeCategoryMovesTheLetterOutOfTheInbox() throws Exception {
        Waiting.until(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        ru.pelraro.ui.ThreadMessagesActivity thread = openConversation(main, "Weekly digest");
        CommonReadActivity activity = openLetterOfConversation(thread, "news@shop.example");
        Waiting.until(() -> menuItem(activity, R.id.toolbar_mailview_action_change_cat) != null);
        assertTrue(menuItem(activity, R.id.toolbar_mailview_action_change_cat).isVisible());

        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_mailview_action_change_cat, 0);
        android.widget.ListView categories = ((androidx.appcompat.app.AlertDialog) dialog(activity, "CHANGE_CATEGORY_DLG").getDialog()).getListView();
        Waiting.until(() -> texts(categories).contains("Discounts"));
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (texts(categories.getChildAt(i)).contains("Discounts")) {
                categories.performItemClick(categories.getChildAt(i), i, categories.getItemIdAtPosition(i));
            }
        }
        Waiting.until(() -> serverFolderOf("107") == 500013L);
        activity.finish();
        thread.finish();
        Waiting.until(() -> !texts(main.findViewById(R.id.recycler_view)).contains("Weekly digest"));
        assertEquals(Arrays.asList(500013L, false), Arrays.asList(serverFolderOf("107"),
                texts(main.findViewById(R.id.recycler_view)).contains("Weekly digest")));
    }
}
