/*
 * Checks the header plates of the main mail list for a signed-in account against a local test
 * server run by ShadowStandInServerApplication. Each test opens the main screen through
 * SlideStackActivityTest helpers, waits for a plate by its button text and acts on it. One test
 * confirms read-all and checks the letter state on the server. Another closes the plate and moves
 * a registered TimeProvider2 clock a day forward. A third starts the list enough times for the
 * storage permission plate. setUp signs in and waits for the app's configuration, and tearDown
 * stops the server after each test.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.SlideStackActivityTest.idleAWhile;
import static ru.pelraro.ui.SlideStackActivityTest.idleUntil;
import static ru.pelraro.ui.SlideStackActivityTest.mainScreenShowing;
import static ru.pelraro.ui.writemail.Screens.find;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider2;

/**
 * The main screen's plates as the stand-in's configuration serves them, for alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MailListPlatesTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, SlideStackActivityTest.LOGIN, "alice-pass");
        // The start asks the stand-in for its configuration, which serves the plates.
        idleUntil(() -> application.getString(R.string.help_link).startsWith("http://127.0.0.1"));
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * Reads the unread flag of a letter straight from the server's mailbox. Any exception is
     * turned into an unchecked IllegalStateException.
     */
    private static boolean unreadOnTheServer(String id) {
        try {
            return ServerMailbox.letter(ShadowStandInServerApplication.server(), SlideStackActivityTest.LOGIN, id).getBoolean("unread");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Inbox's plate offers to read all; confirmed, the stand-in has the Inbox read and the plate goes. */
    @Test
    public void inboxPlateMarksAllLettersReadOnTheServer() throws Exception {
        SlideStackActivity main = mainScreenShowing(application, "Photos from the weekend");
        idleUntil(() -> find(main.findViewById(R.id.header_plate), "Read all") != null);

        find(main.findViewById(R.id.header_plate), "Read all").performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mark_all_as_read_confirm") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mark_all_as_read_confirm");
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click only starts the request, so the test polls the server until letter 103
        // no longer reads as unread.
        idleUntil(() -> !unreadOnTheServer("103"));
        assertFalse(unreadOnTheServer("103"));
        assertNull(find(main.findViewById(R.id.header_plate), "Read all"));
    }

    /** Closed, the Inbox's plate stays away at the next open that day and shows again a day later. */
    @Test
    public void closedInboxPlateStaysAwayForADay() throws Exception {
        // An array, so the lambda below reads the offset that the test changes later; at zero the
        // clock gives the real time.
        long[] ahead = {0};
        // The clock the app gets through Locator is replaced, so raising ahead[0] moves the app's
        // idea of now.
        Locator.from(application).register(TimeProvider2.class, (TimeProvider2) () -> System.currentTimeMillis() + ahead[0]);
        SlideStackActivity main = mainScreenShowing(application, "Photos from the weekend");
        idleUntil(() -> find(main.findViewById(R.id.header_plate), "Read all") != null);

        main.findViewById(R.id.plateCloseButton).performClick();
        main.finish();
        SlideStackActivity next = mainScreenShowing(application, "Photos from the weekend");
        // A fixed idle instead of idleUntil, because the plate's absence has no event to wait for.
        idleAWhile();
        assertNull(find(next.findViewById(R.id.header_plate), "Read all"));
        next.finish();
        // One day forward, so the third opening falls a day after the close.
        ahead[0] = TimeUnit.DAYS.toMillis(1);
        SlideStackActivity dayLater = mainScreenShowing(application, "Photos from the weekend");
        idleUntil(() -> find(dayLater.findViewById(R.id.header_plate), "Read all") != null);
        assertNotNull(find(dayLater.findViewById(R.id.header_plate), "Read all"));
    }

    /** A day after the Inbox's plate, the list's fifth start asks for the missing storage permission; Allow requests it. */
    @Test
    public void permissionPlateRequestsTheMissingPermission() throws Exception {
        mainScreenShowing(application, "Photos from the weekend").finish();
        // From here on the app sees a time one day ahead of the first start.
        Locator.from(application).register(TimeProvider2.class, (TimeProvider2) () -> System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        // Starts two, three and four are each opened and closed, so the start after the loop is
        // the fifth.
        for (int start = 2; start < 5; start++) {
            mainScreenShowing(application, "Photos from the weekend").finish();
        }
        SlideStackActivity main = mainScreenShowing(application, "Photos from the weekend");
        idleUntil(() -> find(main.findViewById(R.id.header_plate), "Allow") != null);

        find(main.findViewById(R.id.header_plate), "Allow").performClick();
        // Robolectric records the permission request instead of showing a system dialog; the first
        // permission asked for must be the storage write one.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(find(main.findViewById(R.id.header_plate), "Allow"));
    }
}
