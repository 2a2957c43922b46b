package ru.pelraro.addressbook.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ReadOnlyProvider;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.utils.Locator;

/**
 * The contacts backup as the contact export setting turns it on: the backup work it queues, run
 * as WorkManager runs it, uploads the phone's contacts to the backup server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ContactsBackupTest {

    @After
    public void tearDown() {
        // The server is reached through static calls, so it is stopped here, or it would outlive
        // this test's application.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void turnedOnBackupUploadsThePhonesContacts() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Sign-in, the permission and the provider are all set up before the backup is enabled, so
        // the work finds them when it runs.
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneContacts under the system contacts authority, so queries on
        // ContactsContract URIs reach it in place of the platform's provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);

        // Turning the backup on queues the unique work that backupWork looks up by name.
        Locator.locate(application, ContactsBackupWorker.class).create().enable();
        WorkInfo work = backupWork(application);
        // Starts the queued work directly by its id, so the test does not depend on any schedule
        // or constraints it was queued with.
        WorkManagerImpl.getInstance(application).startWork(work.getId().toString());
        // The upload runs on WorkManager's threads, so the test polls the server's record until a
        // backup request shows up.
        ru.pelraro.ui.writemail.Waiting.until(() -> !backups().isEmpty());

        List<String> backups = backups();
        // Exactly one upload is expected; if that fails, the message lists every recorded backup.
        assertEquals(backups.toString(), 1, backups.size());
        assertTrue(backups.get(0), backups.get(0).contains("+15550100") && backups.get(0).contains("Dana"));
    }

    /** The backups the server got. */
    private static List<String> backups() {
        // Keeps only the recorded requests that start with the backup path, so other calls the
        // application makes are ignored.
        return ShadowStandInServerApplication.server().recorded().stream()
                .filter(request -> request.startsWith("contacts/backup")).collect(Collectors.toList());
    }

    private static WorkInfo backupWork(Application application) throws Exception {
        // Takes the first entry for the unique name. The first get() blocks until the future
        // resolves, and an empty list would throw IndexOutOfBoundsException.
        return WorkManager.getInstance(application).getWorkInfosForUniqueWork("SystemContactUploadWorkerUniqueId").get().get(0);
    }

    /** The phone's contacts: one person with a name and a mobile number, as the contacts data rows. */
    public static class PhoneContacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds the cursor over whatever columns the caller asked for, so the reader's
            // projection decides the layout; the selection, its arguments and the sort order are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row(projection, StructuredName.CONTENT_ITEM_TYPE, "Dana Diaz", "Dana", "Diaz"));
            cursor.addRow(row(projection, Phone.CONTENT_ITEM_TYPE, "+15550100", String.valueOf(Phone.TYPE_MOBILE), null));
            return cursor;
        }

        /**
         * Fills each requested column by name: the mime type, a fixed contact id of 7 for both
         * rows so that they belong to one person, and DATA1 to DATA3 as given. Any other column is
         * null. For example, a projection of {MIMETYPE, DATA1} gives {Phone.CONTENT_ITEM_TYPE,
         * "+15550100"} for the phone row.
         */
        private static Object[] row(String[] projection, String mimeType, String data1, String data2, String data3) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case ContactsContract.Data.MIMETYPE: row[i] = mimeType; break;
                    case ContactsContract.Data.CONTACT_ID: row[i] = 7L; break;
                    case ContactsContract.Data.DATA1: row[i] = data1; break;
                    case ContactsContract.Data.DATA2: row[i] = data2; break;
                    case ContactsContract.Data.DATA3: row[i] = data3; break;
                    default: row[i] = null;
                }
            }
            return row;
        }
    }
}
