/*
 * Tests the contacts permission fragment and the welcome page factory for it. setUp puts two fakes
 * in place: an EventLogger that records each event's id and values, and a ContactsBackupWorker
 * whose backuper records enable and disable calls. Both write into the shared events list, which
 * the assertions search.
 */
package ru.pelraro.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.my.mail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.addressbook.backup.ContactsBackupWorker;
import ru.pelraro.addressbook.backup.ContactsBackuper;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.welcome.factory.ContactsPermissionFactory;
import ru.pelraro.util.analytics.logger.EventLoggerObserver;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class ContactsPermissionFragmentTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Locator locator = Locator.from(RuntimeEnvironment.getApplication());
        // Each event is stored as its id followed by the map's values in list brackets. For
        // example, an id whose map holds only the value Denied is stored as id[Denied].
        EventLoggerObserver.observe(RuntimeEnvironment.getApplication(), new EventLogger() {
            public void startSession(Context context) {}
            public void endSession(Context context) {}
            public void logRadarEvent(String id, Map<String, String> p) {}
            public void logEvent(String id, Map<String, String> p) {
                events.add(id + p.values());
            }
        });
        // Registered through the Locator, so code that looks up ContactsBackupWorker gets this
        // backuper. upload goes through enable, so it is recorded as well.
        locator.register(ContactsBackupWorker.class, (ContactsBackupWorker) () -> new ContactsBackuper() {
            public void enable() { events.add("enable"); }
            public void upload() { enable(); }
            public boolean isEnabled() { return false; }
            public void disable() { events.add("disable"); }
            public void reschedule() {}
            public int getLastBackupPeriod() { return 0; }
        });
    }

    @Test
    public void refusedContactsDisableBackupAndReportDenial() {
        ContactsPermissionFragment fragment = new ContactsPermissionFragment();
        ExternalStoragePermissionFragmentTest.HostActivity activity =
                Robolectric.buildActivity(ExternalStoragePermissionFragmentTest.HostActivity.class).setup().get();
        // The fragment is added to the view with id android.R.id.content + 1, which has to exist
        // in HostActivity's layout for commitNow to succeed.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();

        fragment.requireView().findViewById(R.id.button_grand_permission).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // With the rationale flag set, Android treats the denial below as one the user can still
        // be asked about again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        // Robolectric does not answer the permission request, so the result is delivered by hand
        // with the fragment's own request code.
        fragment.onRequestPermissionsResult(RequestCode.GET_CONTACTS_PERMISSION.id(),
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(1, activity.denied);
        assertTrue(events.contains("disable"));
        assertTrue(events.toString().contains("[Denied]"));
    }

    @Test
    public void welcomeAsksForContactsOnlyWhileNotGranted() {
        ContactsPermissionFactory page = new ContactsPermissionFactory(RuntimeEnvironment.getApplication());
        assertTrue(page.isFinal());
        // Once READ_CONTACTS is granted, the page no longer reports isFinal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertFalse(page.isFinal());
        assertEquals(1, events.size());
    }
}
