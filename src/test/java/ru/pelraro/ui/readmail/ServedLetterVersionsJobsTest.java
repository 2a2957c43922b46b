package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import com.nobu_games.android.view.web.MailWebView;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.AmpBridge;

/**
 * What the configuration the stand-in serves shows of a letter beyond its HTML body (its AMP
 * version, its order), from the main screen by taps, as alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ServedLetterVersionsJobsTest {

    /**
     * Robolectric's application context, set in setUp and used for string lookups and for the main
     * screen's intent.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The local helper's signIn passes its own login and password to the auth package's
        // sign-in and runs the main looper once.
        SignedInAccount.signIn(context);
        // The start asks the stand-in for its configuration.
        SignedInAccount.idleUntil(() -> context.getString(R.string.help_link).startsWith("http://127.0.0.1"));
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is stopped after every test.
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Builds a new main screen on each call; setup() takes it through create, start, postCreate
     * and resume and makes it visible, as a launched activity would be.
     */
    private SlideStackActivity mainScreen() {
        return Robolectric.buildActivity(SlideStackActivity.class, new Intent(context, SlideStackActivity.class)).setup().get();
    }

    /** The Mailings letter with an AMP version shows that version, not its HTML body; the page's bridge hands the AMP body and sender on. */
    @Test
    public void lettersAmpVersionShowsInItsPage() throws Exception {
        SlideStackActivity main = mainScreen();
        // Waiting for a known inbox subject means the main screen has drawn its list before
        // another id is selected.
        SignedInAccount.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));
        main.onIdSelected(500012L);
        // The wait is over once any row that allRows collects contains the letter's subject.
        SignedInAccount.idleUntil(() -> ru.pelraro.logic.sync.MessageModeLoadTest.allRows(main).contains("Pick your size"));
        ru.pelraro.logic.sync.MessageModeLoadTest.allRows(main);
        // The click starts the reading screen for a result, and Robolectric records that intent
        // without launching it, so the test builds CommonReadActivity itself from the recorded
        // intent.
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Pick your size").performClick();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        // The mail view, its view and the AmpBridge interface may each be absent at first;
        // checking them in this order means no step of the chain is called on null.
        SignedInAccount.idleUntil(() -> activity.getMailView() != null && activity.getMailView().getView() != null
                && Shadows.shadowOf(ReadJobsTest.webView(activity.getMailView().getView())).getJavascriptInterface("AmpBridge") != null);
        MailWebView web = ReadJobsTest.webView(activity.getMailView().getView());
        // Robolectric's web view shadow keeps each added JavaScript interface by its name, so the
        // bridge object can be fetched and cast directly.
        AmpBridge bridge = (AmpBridge) Shadows.shadowOf(web).getJavascriptInterface("AmpBridge");
        assertTrue(bridge.getBody().contains("Pick your size below."));
        assertEquals("store@shop.example", bridge.getFrom());
        // The last loadDataWithBaseURL call holds the HTML put into the page; the assertion needs
        // the AMP text present and the HTML body's text absent, so a page showing both versions
        // fails too.
        String page = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Pick your size below.") && !page.contains("Sizes S, M and L are in stock."));
    }

    /** The Sent conversation about an order shows the order's delivery date, its item and Open order in its header. */
    @Test
    public void conversationAboutAnOrderShowsItsDeliveryStatus() throws Exception {
        SlideStackActivity main = mainScreen();
        SignedInAccount.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains("Photos from the weekend"));
        // The thread screen returned by openConversation is the one whose subject matches the
        // forwarded order letter.
        main.onIdSelected(500000L);
        ru.pelraro.ui.ThreadMessagesActivity thread = ReadJobsTest.openConversation(main, "Fwd: Your order is on its way");

        // The wait covers only Open order; the delivery line and the item are checked once the
        // header shows it.
        SignedInAccount.idleUntil(() -> SlideStackActivityTest.texts(thread.getWindow().getDecorView()).contains("Open order"));
        java.util.List<String> texts = SlideStackActivityTest.texts(thread.getWindow().getDecorView());
        // With texts.toString() as the message, a failure prints every text found on the screen.
        assertTrue(texts.toString(), texts.contains("Open order") && texts.contains("Delivery: 5 Dec") && texts.contains("Rain jacket"));
    }
}
