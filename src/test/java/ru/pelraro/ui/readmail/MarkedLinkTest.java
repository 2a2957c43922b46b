/*
 * Checks that the links of an archived letter open with the right addresses. The test opens the
 * Archive folder from the main screen, taps the "Your order has shipped" row and starts the read
 * screen from the intent that tap produced. It waits until the letter is rendered, then passes
 * each href of the page the web view last loaded to the web view's client. It records the data
 * address of each activity that starts.
 */
package ru.pelraro.ui.readmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.config.ConfiguredPlatesTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * A letter's link marked with the name of a rule the server serves (appendingQueryParamsRules).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MarkedLinkTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The marked link opens with the rule's parameters and without the mark; the letter's other link opens as it is. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void markedLinkOpensWithTheServedRulesParameters() throws Exception {
        SlideStackActivity main = ConfiguredPlatesTest.aliceMainScreenShowing("Photos from the weekend");
        SlideStackActivityTest.pickInDrawer(main, "Archive");
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains("Your order has shipped"));
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Your order has shipped").performClick();
        // Robolectric only records the started intent, so the read screen is built from that
        // intent by hand.
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Until the letter is rendered, the web view holds no loaded page to read links from.
        SlideStackActivityTest.idleUntil(() -> activity.getMailView() != null && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);
        WebView web = activity.getMailView().getView().findViewById(R.id.mail_webview);

        // A browser for http and https with no custom tabs service, so a web link starts a plain
        // view intent carrying its address.
        ReadJobsTest.installBrowser(RuntimeEnvironment.getApplication(), false);
        List<String> opened = new ArrayList<>();
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        while (link.find()) {
            // Each link must start exactly one activity; otherwise the next line reads a null
            // intent and fails.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
            opened.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
        // The list also pins the count of links to two, in page order.
        assertEquals(Arrays.asList("https://shop.example/track?order=75&mp=android&uidl=175&from=letter", "https://shop.example/help"), opened);
    }
}
