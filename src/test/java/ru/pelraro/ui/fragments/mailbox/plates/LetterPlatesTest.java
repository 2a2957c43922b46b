package ru.pelraro.ui.fragments.mailbox.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ru.pelraro.config.ConfiguredPlatesTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The payment plate of a letter on the read screen, switched on by the configuration the server serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class LetterPlatesTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The read screen on a letter of Alice's inbox, tapped in the main screen's list, once it is rendered. */
    private static CommonReadActivity openRendered(String subject) throws Exception {
        SlideStackActivity main = ConfiguredPlatesTest.aliceMainScreenShowing(subject);
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), subject).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class, intent).setup().get();
        SlideStackActivityTest.idleUntil(() -> activity.getMailView() != null
                && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED
                && activity.getMailView().getView().findViewById(R.id.payBtn) != null);
        return activity;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void billShowsItsPaymentPlateInTheLetter() throws Exception {
        CommonReadActivity activity = openRendered("Electricity bill for November");
        View pay = activity.getMailView().getView().findViewById(R.id.payBtn);

        assertNotNull(pay);
        assertEquals(true, pay.isShown());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void payOpensTheBillsPaymentPageAndNoPaymentCompletes() throws Exception {
        CommonReadActivity activity = openRendered("Electricity bill for November");
        activity.getMailView().getView().findViewById(R.id.payBtn).performClick();
        SlideStackActivityTest.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        // The billing stand-in is never ready to pay, so Pay takes the letter's payment page
        // (in the app's payment screen) rather than the payment check and init.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(started), String.valueOf(started.getStringExtra("extra_url")).startsWith("http://127.0.0.1/pay/105"));
        assertTrue(ShadowStandInServerApplication.server().recorded().toString(),
                ShadowStandInServerApplication.server().recorded().stream().noneMatch(r -> r.contains("payment/letter/init")));
    }
}
