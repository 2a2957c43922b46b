package ru.pelraro.ui.fragments.mailbox.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.wallet.PaymentsClient;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.config.ConfiguredPlatesTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartView;
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesView;
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentView;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaView;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptView;
import ru.pelraro.ui.writemail.Screens;

/**
 * The payment plates of a letter on the read screen, switched on by the configuration the server serves, and
 * paying a bill through Google Pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class LetterPlatesTest {

    @After
    public void tearDown() {
        PaymentsClient.setReadyToPay(null);
        ShadowStandInServerApplication.stopServer();
    }

    /** The read screen on a letter of Alice's inbox, tapped in the main screen's list, once it is rendered. */
    private static CommonReadActivity openRendered(String subject) throws Exception {
        SlideStackActivity main = ConfiguredPlatesTest.aliceMainScreenShowing(subject);
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), subject).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class, intent).setup().get();
        // The pager makes the letter's page again once it has the folder's letters: the page waited for is that one.
        SlideStackActivityTest.idleUntil(() -> activity.getAdapter() != null && activity.getAdapter().getHeaderCount() > 1
                && activity.getMailView() != null
                && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED
                && activity.getMailView().getView().findViewById(R.id.payBtn) != null);
        return activity;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void billShowsItsPaymentPlateInTheLetter() throws Exception {
        CommonReadActivity activity = openRendered("Electricity bill for November");
        View pay = activity.getMailView().getView().findViewById(R.id.payBtn);

        assertEquals(true, pay.isShown());
        // Each field of the bill's meta under its own label, the amount with its currency, Pay labelled.
        List<String> texts = SlideStackActivityTest.texts(plateShown(activity, "105", ReceiptView.class));
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("Bill for 42.50 RUB", "Payer", "Alice Green",
                "Period", "November 2025", "Account", "2025-11-0105", "Amount: 42.50 RUB", "Pay")) >= 0);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void payOpensTheBillsPaymentPageAndNoPaymentCompletes() throws Exception {
        CommonReadActivity activity = openRendered("Electricity bill for November");
        activity.getMailView().getView().findViewById(R.id.payBtn).performClick();
        SlideStackActivityTest.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        // The wallet stand-in is not ready to pay (no test readied it), so Pay takes the letter's payment page
        // (in the app's payment screen) rather than the payment check and init.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(started), String.valueOf(started.getStringExtra("extra_url")).startsWith("http://127.0.0.1/pay/105"));
        assertTrue(ShadowStandInServerApplication.server().recorded().toString(),
                ShadowStandInServerApplication.server().recorded().stream().noneMatch(r -> r.contains("payment/letter/init")));
    }

    /** A plate's payment asks the server for the meta of its own letter again, which the server has: no failure shows. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void plateOpenPaymentAsksTheMetaOfItsLetter() throws Exception {
        CommonReadActivity activity = openRendered("Electricity bill for November");
        activity.getMailView().getContactPlate().openPayment();
        SlideStackActivityTest.idleAWhile();

        String failed = activity.getString(R.string.mailview_plate_update_payment_status_failed);
        assertEquals(false, Screens.shows(activity, failed) || failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown dialog fragment of that class in the manager or in its fragments' child managers; null for none. */
    private static View dialogShown(FragmentManager manager, String className) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().equals(className) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
            View child = fragment.isAdded() ? dialogShown(fragment.getChildFragmentManager(), className) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The dialog of that class (ru.pelraro.googlepay.ui...) once it shows the text. */
    private static View dialogShowing(CommonReadActivity activity, String className, String text) throws InterruptedException {
        String name = "ru.pelraro.googlepay.ui." + className;
        SlideStackActivityTest.idleUntil(() -> dialogShown(activity.getSupportFragmentManager(), name) != null
                && Screens.find(dialogShown(activity.getSupportFragmentManager(), name), text) != null);
        View dialog = dialogShown(activity.getSupportFragmentManager(), name);
        assertNotNull(className, dialog);
        assertNotNull(SlideStackActivityTest.texts(dialog).toString(), Screens.find(dialog, text));
        return dialog;
    }

    private static final String PAYMENT_METHODS = "bottomsheet.paymentmethod.PaymentMethodDialog";

    /** The bill on the read screen, a card ready to pay (the wallet stand-in readied by the test), Pay tapped. */
    private static CommonReadActivity billOfferingPaymentMethods() throws Exception {
        PaymentsClient.setReadyToPay("card-token");
        CommonReadActivity activity = openRendered("Electricity bill for November");
        activity.getMailView().getView().findViewById(R.id.payBtn).performClick();
        return activity;
    }

    /**
     * The bill paid through Google Pay up to the payment sheet: Google Pay picked, the total of the server's
     * payment check (42.50 and its fee, 1 % rounded up) confirmed.
     */
    private static ShadowActivity.IntentForResult paymentSheetOfTheBill(CommonReadActivity activity) throws Exception {
        dialogShowing(activity, PAYMENT_METHODS, activity.getString(R.string.payment_method_google_pay))
                .findViewById(R.id.google_pay_button).performClick();
        View total = dialogShowing(activity, "bottomsheet.totalprice.GooglePayTotalPriceDialog", "42.93 ₽");
        assertNotNull(Screens.find(total, "0.43 ₽"));
        total.findViewById(R.id.confirm_button).performClick();
        SlideStackActivityTest.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        return Shadows.shadowOf(activity).getNextStartedActivityForResult();
    }

    private static boolean serverGotPaymentInit() {
        return ShadowStandInServerApplication.server().recorded().stream().anyMatch(r -> r.contains("payment/letter/init"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void payWithGooglePayChecksTheFeeAndTheServerDeclinesThePayment() throws Exception {
        CommonReadActivity activity = billOfferingPaymentMethods();
        ShadowActivity.IntentForResult sheet = paymentSheetOfTheBill(activity);

        // The payment sheet answers with the card's data; the server's init, naming the bill's letter, declines the payment.
        Shadows.shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_OK, sheet.intent);
        dialogShowing(activity, "ErrorDialog", activity.getString(R.string.googlepay_payment_error));
        assertTrue(ShadowStandInServerApplication.server().recorded().toString(), ShadowStandInServerApplication.server()
                .recorded().stream().anyMatch(r -> r.contains("payment/letter/init") && r.contains("\"uidl\":\"105\"")));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void paymentSheetThatFailsShowsThePaymentErrorAndAsksNoPayment() throws Exception {
        CommonReadActivity activity = billOfferingPaymentMethods();
        ShadowActivity.IntentForResult sheet = paymentSheetOfTheBill(activity);

        // The sheet's own error (the wallet's RESULT_ERROR, the first user result code).
        Shadows.shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_FIRST_USER, null);
        dialogShowing(activity, "ErrorDialog", activity.getString(R.string.googlepay_payment_error));
        assertEquals(false, serverGotPaymentInit());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void feeCheckThatGetsNoAnswerShowsThePaymentErrorAndAsksNoPayment() throws Exception {
        CommonReadActivity activity = billOfferingPaymentMethods();
        View methods = dialogShowing(activity, PAYMENT_METHODS, activity.getString(R.string.payment_method_google_pay));

        ShadowStandInServerApplication.stopServer();
        methods.findViewById(R.id.google_pay_button).performClick();

        dialogShowing(activity, "ErrorDialog", activity.getString(R.string.googlepay_payment_error));
        assertEquals(null, dialogShown(activity.getSupportFragmentManager(),
                "ru.pelraro.googlepay.ui.bottomsheet.totalprice.GooglePayTotalPriceDialog"));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).peekNextStartedActivityForResult();
        assertTrue(String.valueOf(started), started == null || started.requestCode != RequestCode.GOOGLE_PAY.getCode());
    }

    /** The shown plate view of that class in the read screen's letter of that id, once rendered; null for none. */
    private static View plateShown(View view, Class<?> plateClass) {
        if (plateClass.isInstance(view) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = plateShown(((ViewGroup) view).getChildAt(i), plateClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View plateShown(CommonReadActivity activity, String id, Class<?> plateClass) {
        MailViewFragment shown = activity.getMailView();
        return shown == null || !id.equals(shown.getHeaderInfo().getMailMessageId())
                || shown.getContentState() != MailViewFragment.State.RENDERED ? null : plateShown(shown.getView(), plateClass);
    }

    /** The read screen on the letter of Alice's archive, tapped in the main screen's list. */
    private static CommonReadActivity openInArchive(String subject) throws Exception {
        SlideStackActivity main = ConfiguredPlatesTest.aliceMainScreenShowing("Electricity bill for November");
        SlideStackActivityTest.pickInDrawer(main, "Archive");
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).contains(subject));
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), subject).performClick();
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The pager makes the letter's page again once it has the folder's letters.
        SlideStackActivityTest.idleUntil(() -> activity.getAdapter() != null && activity.getAdapter().getHeaderCount() > 1);
        return activity;
    }

    /** The taxi letter shows the ride's address from its taxi meta; Show on map opens the address on a map. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void taxiLetterShowsItsRidesPlate() throws Exception {
        CommonReadActivity activity = openInArchive("Your ride is booked");
        SlideStackActivityTest.idleUntil(() -> activity.getMailView() != null && activity.getMailView().getView() != null
                && activity.getMailView().getView().findViewWithTag("taxi_tag") != null);
        View taxi = activity.getMailView().getView().findViewWithTag("taxi_tag");

        assertEquals(true, taxi.isShown());
        assertTrue(SlideStackActivityTest.texts(taxi).toString(), SlideStackActivityTest.texts(taxi).contains("1 Harbour Street, Springfield"));
        Screens.find(taxi, activity.getString(R.string.taxi_view_show_on_map)).performClick();
        Intent map = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:0,0?q=1%20Harbour%20Street%2C%20Springfield%2C%20en_US", String.valueOf(map.getData()));
    }

    /** With the served taxi service's app installed, the taxi letter's plate offers it; Order a taxi hands the ride to it. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void taxiPlateHandsTheRideToTheServedService() throws Exception {
        PackageInfo service = new PackageInfo();
        service.packageName = "ru.example.taxi";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
        CommonReadActivity activity = openInArchive("Your ride is booked");
        SlideStackActivityTest.idleUntil(() -> activity.getMailView() != null && activity.getMailView().getView() != null
                && activity.getMailView().getView().findViewById(R.id.open_taxi_app) != null
                && activity.getMailView().getView().findViewById(R.id.open_taxi_app).isShown());
        View taxi = activity.getMailView().getView().findViewWithTag("taxi_tag");

        Screens.find(taxi, activity.getString(R.string.taxi_view_order_taxi)).performClick();
        SlideStackActivityTest.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent ride = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://taxi.example/order?lat=43.0481&lon=-76.1474", String.valueOf(ride.getData()));
    }

    /**
     * The archive's bills of the other plate kinds, each letter's plate from its meta with its labelled pay button,
     * swiping from one letter to the next.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void eachPlateKindShowsFromItsLettersMeta() throws Exception {
        CommonReadActivity activity = openInArchive("Parking fine");
        ViewPager pager = activity.findViewById(R.id.view_pager);

        Object[][] plates = {{"113", FinesView.class, "Parking in a no-parking zone", "Pay"},
                {"114", AbandonedCartView.class, "Amount: 18.90 RUB", "Buy"},
                {"115", MobilesPaymentView.class, "+10000000001", "Top up"},
                {"116", MonetaView.class, "Company: Gas company", "Pay"}};
        for (Object[] plate : plates) {
            SlideStackActivityTest.idleUntil(() -> plateShown(activity, (String) plate[0], (Class<?>) plate[1]) != null);
            View shown = plateShown(activity, (String) plate[0], (Class<?>) plate[1]);
            assertNotNull(plate[0] + " " + activity.getMailView().getHeaderInfo().getMailMessageId(), shown);
            assertTrue(SlideStackActivityTest.texts(shown).toString(), SlideStackActivityTest.texts(shown).containsAll(
                    Arrays.asList(plate[2], plate[3])));
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /** The top-up plate tells the balance threshold of its letter's meta. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void topUpPlateShowsItsThreshold() throws Exception {
        CommonReadActivity activity = openInArchive("Top up your phone");
        SlideStackActivityTest.idleUntil(() -> plateShown(activity, "115", MobilesPaymentView.class) != null);

        List<String> texts = SlideStackActivityTest.texts(plateShown(activity, "115", MobilesPaymentView.class));
        assertTrue(texts.toString(), texts.contains("Balance below 5.00"));
    }
}
