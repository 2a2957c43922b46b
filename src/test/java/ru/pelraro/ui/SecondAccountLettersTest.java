package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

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
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * Letters of the second account (bob, signed in after alice and picked in the account drawer):
 * a reply to one goes from bob, and one read (then bob's list pulled) lowers bob's unread count in
 * the account drawer only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SecondAccountLettersTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** Alice's main screen with bob picked in the drawer, once it lists bob's letter. */
    private SlideStackActivity bobsInboxShowing(String row) throws Exception {
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        AddSecondAccountTest.chooseAccount(main, "bob@example.org");
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(main.getWindow().getDecorView()).contains(row));
        return main;
    }

    /** The read screen of the list's row, opened by a tap on it, once its letter shows. */
    private static CommonReadActivity openRow(SlideStackActivity main, String row) throws Exception {
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), row).performClick();
        CommonReadActivity letter = Robolectric.buildActivity(CommonReadActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        SlideStackActivityTest.idleUntil(() -> letter.getMailView() != null
                && letter.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        return letter;
    }

    @Test
    public void replyToALetterOfTheSecondAccountGoesFromIt() throws Exception {
        SlideStackActivity main = bobsInboxShowing("Weekly team call");
        CommonReadActivity letter = openRow(main, "Weekly team call");
        ((ReplyMenuFragment) letter.getSupportFragmentManager().findFragmentById(R.id.floating_menu_fragment_container))
                .getReplyButton().performClick();
        WriteActivity reply = Screens.start(application, shadowOf(letter).getNextStartedActivity());
        Waiting.until(() -> Screens.shows(reply, "Re: Weekly team call"));
        Screens.pressSend(reply);
        SignedInMailbox.runTheOutbox(application);

        assertEquals("bob@example.org", Waiting.forLetter(ShadowStandInServerApplication.server(), "bob@example.org",
                ServerMailbox.SENT, "Re: Weekly team call").getString("from"));
    }

    @Test
    public void readingALetterOfTheSecondAccountLowersOnlyItsUnreadCount() throws Exception {
        // A letter waits unread in bob's inbox (alice writes to him).
        HttpURLConnection send = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/api/v1/messages/send").openConnection();
        send.setDoOutput(true);
        send.getOutputStream().write("email=alice@example.org&to=bob@example.org&subject=For+Bob".getBytes("UTF-8"));
        assertEquals(200, send.getResponseCode());
        SlideStackActivity main = bobsInboxShowing("For Bob");
        AddSecondAccountTest.openAccountDrawer(main);
        SlideStackActivityTest.idleUntil(() -> "1".equals(count(main, "bob@example.org")));
        main.onBackPressed();

        openRow(main, "For Bob").finish();
        Waiting.until(() -> !ServerMailbox.find(ShadowStandInServerApplication.server(), "bob@example.org",
                ServerMailbox.INBOX, "For Bob").optBoolean("unread"));
        // A pull of bob's list brings the server's counts.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        SlideStackActivityTest.idleUntil(() -> !swipe.isRefreshing());
        AddSecondAccountTest.openAccountDrawer(main);
        // Rows not yet counted read "0" too: the wait is for both accounts' counts.
        SlideStackActivityTest.idleUntil(() -> "0".equals(count(main, "bob@example.org")) && "6".equals(count(main, "alice@example.org")));
        assertEquals("0", count(main, "bob@example.org"));
        assertEquals("6", count(main, "alice@example.org"));
    }

    /** The unread count the account drawer shows after the account's login ("0" for none shown). */
    private static String count(SlideStackActivity main, String login) {
        List<String> shown = SlideStackActivityTest.texts(main.findViewById(R.id.accounts_recycler));
        int at = shown.indexOf(login);
        return at < 0 ? null : at + 1 < shown.size() && shown.get(at + 1).matches("\\d+") ? shown.get(at + 1) : "0";
    }
}
