package ru.pelraro.logic.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import ru.pelraro.addressbook.backup.ContactsBackupWorker;
import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.utils.Locator;

/**
 * The mark-all-as-read plate button on the main screen against the mail server stand-in: its
 * confirmation marks the shown folder read on the server (folders/mark). No screen shows plates
 * yet (nothing builds the plate presenter), so the test runs the button's action on the main screen
 * as the plate's listener would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class MarkAllAsReadPlateTest {

    /**
     * The account signed in before each test, and whose inbox on the server is counted.
     */
    private static final String LOGIN = "alice@example.org";

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    private static int unreadInTheServersInbox() {
        try {
            JSONArray letters = ServerMailbox.letters(ShadowStandInServerApplication.server(), LOGIN, ServerMailbox.INBOX);
            int unread = 0;
            for (int i = 0; i < letters.length(); i++) {
                unread += letters.getJSONObject(i).getBoolean("unread") ? 1 : 0;
            }
            return unread;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks up the inbox in the app's folder cache by the same id the server uses, so its unread
     * count is the app's view of that folder.
     */
    private static MailBoxFolder inbox(SlideStackActivity activity) {
        return CommonDataManager.from(activity).getAccountCache().getFolderCache().findById(ServerMailbox.INBOX);
    }

    @Test
    public void confirmedPlateButtonMarksTheShownFolderReadOnTheServer() throws Exception {
        SlideStackActivity activity = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        // Waits until the list shows the letter's subject, meaning the inbox has reached the
        // cache; the counts below are not meaningful before that.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(activity.findViewById(R.id.recycler_view))
                .contains("Photos from the weekend"));
        // There is one unread letter on both sides before the action, so a drop to zero can only
        // come from the mark.
        assertEquals(1, unreadInTheServersInbox());
        assertEquals(1, inbox(activity).getUnreadMessagesCount());
        // Here the plate only carries an id for the action.
        PermissionPlate plate = new PermissionPlate();
        plate.setId("Unread");

        // The action does not mark anything at once: it shows a confirmation dialog, found by its
        // tag once the main looper has run.
        CustomPlateButtonAction.MARK_ALL_AS_READ.execute(plate, activity);
        SlideStackActivityTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("mark_all_as_read_confirm") != null);
        // The dialog's positive button is clicked directly, as a user would confirm.
        DialogFragment confirmation = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mark_all_as_read_confirm");
        ((AlertDialog) confirmation.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's answer forces a sync, which brings the inbox's count of unread letters.
        SlideStackActivityTest.idleUntil(() -> inbox(activity).getUnreadMessagesCount() == 0);

        // Both checks run again: the server's flags show that the mark reached it, and the cache's
        // count shows that the sync came back.
        assertEquals(0, unreadInTheServersInbox());
        assertEquals(0, inbox(activity).getUnreadMessagesCount());
    }

    /** The upload-contacts plate button asks for the contacts; granted, the contacts backup is on. */
    @Test
    public void uploadContactsPlateButtonTurnsTheBackupOnOnceContactsAreGranted() {
        SlideStackActivity activity = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        PermissionPlate plate = new PermissionPlate();
        plate.setId("Contacts");

        // Starts the permission request; idling the main looper lets the request reach the
        // activity, whose shadow records it.
        CustomPlateButtonAction.ENABLE_UPLOAD_CONTACTS.execute(plate, activity);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission is granted in the shadow before the result is delivered, so anything the
        // callback checks sees it granted. The recorded request code is passed back so the
        // activity can match the result to its request.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The worker obtained through Locator reports the backup as enabled after the granted
        // result.
        assertTrue(Locator.locate(application, ContactsBackupWorker.class).create().isEnabled());
    }
}
