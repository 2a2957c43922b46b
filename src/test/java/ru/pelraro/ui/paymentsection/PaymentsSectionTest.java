/*
 * Opens the main screen with the served configuration applied and waits until the start's sync has
 * stored alice's unpaid bills. It then refreshes so that the account drawer's Payments row is read
 * with those counts. The test checks the row's two lines against the stored bills. A tap on the
 * row must start a VIEW intent for the payment center page at the running server's address. A
 * browser activity for http is registered first, so that this VIEW intent has an activity that
 * takes it.
 */
package ru.pelraro.ui.paymentsection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.view.View;

import com.my.mail.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.config.AppliedConfigurationTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.payments.bills.UnpaidBillsStorage;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.options.LeelooOptionsViewTest;

/**
 * The account drawer's payments section, which the served configuration turns on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class PaymentsSectionTest {

    @After
    public void tearDown() {
        // JUnit runs this after each test, pass or fail, so the server the application shadow runs
        // does not outlive the test.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void paymentsSectionShowsTheUnpaidBillsAndOpensThePaymentCenter() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SlideStackActivity main = AppliedConfigurationTest.mainScreenWithTheConfigurationApplied(application);
        // A device with a browser, which views the payment center's web address.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only http is registered, which is the scheme of the payment center address the test
        // expects below.
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, web);

        // The start's sync has asked the stand-in for alice's unpaid bills (4 and 1 fine) and kept them.
        AppliedConfigurationTest.idleUntil(() -> new UnpaidBillsStorage(application).getBillsCount("alice@example.org") > 0);

        // The refresh comes after the bills are stored, so the options list that the next line
        // waits for is built with them.
        main.onRefreshRequested();
        AppliedConfigurationTest.idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);
        View payments = LeelooOptionsViewTest.entry(main, "Payments");
        // With 1 fine and 4 bills stored, the row's second line reads "1 fine, 4 unpaid bills",
        // with the fine first.
        assertEquals(List.of("Payments", "1 fine, 4 unpaid bills"), SlideStackActivityTest.texts(payments));
        payments.performClick();
        // peek leaves the started intent in place, so that getNextStartedActivity below can still
        // take it.
        AppliedConfigurationTest.idleUntil(() -> shadowOf(application).peekNextStartedActivity() != null);

        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected page is built from the server's own address, so it matches whatever host
        // and port the server was given.
        assertEquals("http://" + ShadowStandInServerApplication.server().address() + "/payment/center",
                opened.getDataString());
    }
}
