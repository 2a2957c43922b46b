/*
 * Drives the calls screens end to end under Robolectric, with ShadowStandInServerApplication as
 * the application shadow. The first test signs Bob in and waits for the served configuration. It
 * then opens the letter row titled "Weekly team call" in CommonReadActivity and checks that the
 * rendered HTML carries the call link. Finally it hands that link to the letter web view's client
 * and follows the CallsWebViewActivity it starts. The second test builds CallsWebViewActivity
 * straight from a link intent and reads its web view settings, and the third reaches the calls
 * page from the write button's popup and closes it with the toolbar arrow.
 */
package ru.pelraro.ui.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.writemail.Screens;

/**
 * A call link in a letter: with the served calls links on, the calls deep link opens the call's
 * page in the calls web view of the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class CallLinkFromLetterTest {

    /**
     * The link the letter body is expected to contain. It is also the prefix the calls web view
     * must load and the data of the direct intent in the second test.
     */
    private static final String CALL = "https://calls.example/room/weekly-team";

    /**
     * Runs after every test, whether it passed or failed, and stops the server that
     * ShadowStandInServerApplication.server() exposes.
     */
    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void callLinkInALetterOpensTheCallsPage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Weekly team call");
        // Clicking the row makes the main screen start the letter for a result, so the letter's
        // intent is taken from the main activity's started-for-result queue, not the plain started
        // queue.
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Weekly team call").performClick();
        CommonReadActivity letter = Robolectric.buildActivity(CommonReadActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The mail view fragment is attached and rendered asynchronously. Polling until its state
        // is RENDERED keeps the HTML check below from reading a web view that has not been filled
        // yet.
        SlideStackActivityTest.idleUntil(() -> letter.getMailView() != null
                && letter.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        WebView page = letter.getMailView().getView().findViewById(R.id.mail_webview);
        // The letter body reaches the web view through loadDataWithBaseURL, so the link is looked
        // for in that data string.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(CALL));

        // Calling the client directly stands in for a tap on the link. A true result means the
        // client handled the URL itself instead of letting the web view navigate to it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, CALL));
        // The calls screen is started from the application context, so its intent is read from the
        // application's shadow.
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(CallsWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The extra records how the calls screen was opened, and FROM_EMAIL marks the route from a
        // letter.
        assertEquals("FROM_EMAIL", opened.getStringExtra("extra_way_to_open_calls"));
        CallsWebViewActivity calls = Robolectric.buildActivity(CallsWebViewActivity.class, opened).setup().get();
        WebView call = calls.findViewById(R.id.authorized_web_view);
        SlideStackActivityTest.idleUntil(() -> shadowOf(call).getLastLoadedUrl() != null);
        // A prefix check leaves room for anything the screen appends to the link. The loaded URL
        // doubles as the failure message.
        assertTrue(shadowOf(call).getLastLoadedUrl(), shadowOf(call).getLastLoadedUrl().startsWith(CALL));
    }

    /** The calls page, a secure page, loads none of the insecure scripts or styles that it may name. */
    @Test
    public void callsPageKeepsOutInsecureContent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        Intent link = new Intent(application, CallsWebViewActivity.class).setData(Uri.parse(CALL));
        CallsWebViewActivity calls = Robolectric.buildActivity(CallsWebViewActivity.class, link).setup().get();
        WebView call = calls.findViewById(R.id.authorized_web_view);
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse http subresources on an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, call.getSettings().getMixedContentMode());
    }

    /** The write button's Call opens the served calls page at the stand-in; the page's toolbar arrow closes it. */
    @Test
    public void writeButtonsCallOpensTheServedCallsPageThatItsArrowCloses() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        AppliedConfigurationTest.waitForTheServedConfiguration(application);
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        main.findViewById(R.id.new_letter_button).performClick();
        // The write button opens a popup window rather than an activity, so the call button is
        // looked up in the latest popup's content view.
        shadowOf(application).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_email_popup_create_call_button).performClick();
        Activity calls = Screens.start(main, shadowOf(main).getNextStartedActivity());
        WebView page = calls.findViewById(R.id.authorized_web_view);
        SlideStackActivityTest.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The expected prefix is built from the server's own address, so the check holds whatever
        // address the server was given.
        String server = "http://" + ShadowStandInServerApplication.server().address() + "/calls";
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server));

        SlideStackActivityTest.tapNavigationIcon(calls);
        // The navigation click's effect may be posted to the main looper. Idling runs it before
        // isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(calls.isFinishing());
    }
}
