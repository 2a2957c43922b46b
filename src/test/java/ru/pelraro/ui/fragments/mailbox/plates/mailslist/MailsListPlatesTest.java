package ru.pelraro.ui.fragments.mailbox.plates.mailslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import mailserver.MailServer;
import ru.pelraro.config.ConfiguredPlatesTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.ThreadMessagesActivity;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.readmail.ReadJobsTest;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The plates on the letter rows of the lists, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MailsListPlatesTest {

    private static final String BILL = "Electricity bill for November";
    private static final String PHOTOS = "Photos from the weekend";

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    private static View row(SlideStackActivity activity, String subject) {
        return (View) SlideStackActivityTest.rowShowing(activity.findViewById(R.id.recycler_view), subject).getParent();
    }

    /**
     * The close control of the bill's payment plate in the main list hides the plate, and the
     * next main screen shows the bill without it.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void closedPaymentPlateGoesAndStaysClosedOnTheNextMainScreen() throws Exception {
        SlideStackActivity activity = ConfiguredPlatesTest.aliceMainScreenShowing(BILL);
        View close = row(activity, BILL).findViewById(R.id.close_button);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        View pay = row(activity, BILL).findViewById(R.id.pay_button);
        assertEquals(false, pay.isShown());

        SlideStackActivity again = SlideStackActivityTest.mainScreenShowing(activity, BILL);
        ViewGroup plates = row(again, BILL).findViewById(R.id.plate_container);
        assertEquals(View.GONE, plates.getVisibility());
        assertNull(plates.findViewById(R.id.pay_button));
    }

    /** The bill's Pay in the main list opens its payment page, marked as paid from the list. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void billsPayButtonOpensItsPaymentPage() throws Exception {
        SlideStackActivity activity = ConfiguredPlatesTest.aliceMainScreenShowing(BILL);

        assertEquals("http://127.0.0.1/pay/105?from=list", pageOpenedByPay(activity, row(activity, BILL)));
    }

    /** Taps the row's Pay and gives the URL of the page it opens. */
    private static String pageOpenedByPay(SlideStackActivity activity, View row) {
        row.findViewById(R.id.pay_button).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url");
    }

    /** Archive's parking fine shows its fines plate on its row; the plate's Pay opens the fine's payment page. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void finesPayButtonOpensItsPaymentPage() throws Exception {
        SlideStackActivity activity = ConfiguredPlatesTest.aliceMainScreenShowing(BILL);
        SlideStackActivityTest.pickInDrawer(activity, "Archive");
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(activity.findViewById(R.id.recycler_view)).contains("Pay 30.00"));
        View row = row(activity, "Parking fine");
        List<String> texts = SlideStackActivityTest.texts(row);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Parking in a no-parking zone", "AB 1234", "Pay 30.00")));

        assertEquals("http://127.0.0.1/pay/113?from=list", pageOpenedByPay(activity, row));
    }

    /**
     * 104's conversation opened once from the main screen, Back: its row's plate shows its two
     * stored files, not placeholders, and a tap on photos.txt's tile opens the file in the gallery.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void openedLettersRowShowsItsFilesAndOpensOne() throws Exception {
        SlideStackActivity main = ConfiguredPlatesTest.aliceMainScreenShowing(PHOTOS);
        ThreadMessagesActivity thread = ReadJobsTest.openConversation(main, PHOTOS);
        ReadJobsTest.openLetterOfConversation(thread, PHOTOS).onBackPressed();
        thread.onBackPressed();

        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(files(main)).containsAll(Arrays.asList("photos.txt", "73 B")));
        Shadows.shadowOf(main).clearNextStartedActivities();
        Screens.clickableAbove(Screens.find(files(main), "photos.txt")).performClick();
        SlideStackActivityTest.idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AttachmentGalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("104", opened.getStringExtra("mail_id"));
    }

    /** The file previews of 104's row in the main list. */
    private static RecyclerView files(SlideStackActivity main) {
        return row(main, PHOTOS).findViewById(R.id.attaches_preview_recycler);
    }

    /**
     * The thread opened from the main screen: its last letter's row shows the smart replies the
     * server has for that letter (messages/smart_replies), and no other row has the plate.
     */
    @Test
    public void threadsLastLetterShowsTheServersSmartReplies() throws Exception {
        RecyclerView list = tripPlansThreadShowingItsSmartReplies();

        View row = (View) SlideStackActivityTest.rowShowing(list, "See you at ten").getParent();
        List<String> texts = SlideStackActivityTest.texts(row);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Re: Trip plans", "See you at ten", "Looking forward to it")));
        int plates = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            plates += list.getChildAt(i).findViewById(R.id.smart_reply_container) != null ? 1 : 0;
        }
        assertEquals("only the thread's last letter", 1, plates);
    }

    /** The thread of "Trip plans" opened from the main screen, once its last letter's row shows the smart replies. */
    private static RecyclerView tripPlansThreadShowingItsSmartReplies() throws Exception {
        SlideStackActivity main = ConfiguredPlatesTest.aliceMainScreenShowing("Re: Trip plans");
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Re: Trip plans").performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        ThreadMessagesActivity thread = Robolectric.buildActivity(ThreadMessagesActivity.class, started).setup().get();
        RecyclerView list = thread.findViewById(R.id.recycler_view);
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(list).contains("Looking forward to it"));
        return list;
    }

    /** A smart reply tapped on the thread's row goes into the fast reply field; its send reaches the sender, as on the read screen. */
    @Test
    public void smartReplyTappedOnTheThreadsRowIsSentToTheSender() throws Exception {
        RecyclerView list = tripPlansThreadShowingItsSmartReplies();
        Screens.find((View) SlideStackActivityTest.rowShowing(list, "See you at ten").getParent(), "See you at ten").performClick();
        ThreadMessagesActivity thread = (ThreadMessagesActivity) list.getContext();
        TextView field = thread.findViewById(R.id.fast_reply_input);
        assertEquals("See you at ten", String.valueOf(field.getText()));

        thread.findViewById(R.id.fast_reply_send).performClick();
        SignedInMailbox.runTheOutbox(RuntimeEnvironment.getApplication());
        MailServer server = ShadowStandInServerApplication.server();
        Waiting.until(() -> ServerMailbox.letters(server, SignedInMailbox.LOGIN, ServerMailbox.SENT).toString().contains("See you at ten"));
        JSONObject sent = ServerMailbox.letters(server, SignedInMailbox.LOGIN, ServerMailbox.SENT).getJSONObject(0);
        assertEquals("Re: Trip plans", sent.getString("subject"));
        assertEquals("bob@example.org", sent.getString("to"));
    }
}
