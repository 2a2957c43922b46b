/*
 * Exercises ContactsProvider through the ContentResolver. Contacts and their phones are inserted
 * with applyBatch and read back through GetContactInfoCmd by email. The phones uri nests the
 * account and the contact email under contact_phones, so a phone row is tied to its contact by
 * uri. A batch with a bad operation leaves none of its operations applied, and each inserted
 * contact gets a uri that can be queried on its own.
 */
package ru.pelraro.data.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.data.cmd.database.GetContactInfoCmd;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private static Uri phones(String email) {
        return Contact.CONTENT_URI.buildUpon().appendPath("contact_phones").appendPath("a@x.ru").appendPath(email).build();
    }

    private static ContentProviderOperation contact(String email) {
        return ContentProviderOperation.newInsert(Contact.CONTENT_URI)
                .withValue("account", "a@x.ru").withValue("email", email).withValue("name", "Ann")
                .withValue("lastname", "Lee").withValue("birthday", "3.4").withValue("server_id", "s-" + email).build();
    }

    /**
     * Returns null when no contact has the email, which the failing batch test relies on.
     */
    private Contact find(String email) throws Exception {
        return new GetContactInfoCmd(context, new GetContactInfoCmd.ContactQuery(email, GetContactInfoCmd.QueryColumn.EMAIL))
                .execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void batchStoresContactWithPhonesReadBackThroughTheDao() throws Exception {
        // Both operations go in one batch: the contact first, then its phone under the phones uri.
        resolver.applyBatch(ContactsProvider.CONTACTS_AUTHORITY, new ArrayList<>(Arrays.asList(contact("c@y.ru"),
                ContentProviderOperation.newInsert(phones("c@y.ru")).withValue("type", 2).withValue("phone_number", "+7 (900) 1-2").build())));

        Contact stored = find("c@y.ru");
        // The display name joins name and lastname with a space.
        assertEquals("Ann Lee", stored.getDisplayName());
        // The birthday string 3.4 is read as Birthday(3, 4).
        assertEquals(new Birthday(3, 4), stored.getBirthday());
        // Normalizing keeps the plus and the digits, so "+7 (900) 1-2" becomes "+790012".
        assertEquals("+790012", stored.getPhones().get(0).getNormalizedPhone());
        assertEquals(2, stored.getPhones().get(0).getType());

        // Deleting by the phones uri removes that contact's phones, while the contact can still be
        // found.
        resolver.delete(phones("c@y.ru"), null, null);
        assertEquals(0, find("c@y.ru").getPhones().size());
    }

    @Test
    public void failingBatchLeavesNothingApplied() throws Exception {
        try {
            // The second insert targets an unknown path, which throws IllegalArgumentException
            // after the first insert was already part of the batch.
            resolver.applyBatch(ContactsProvider.CONTACTS_AUTHORITY, new ArrayList<>(Arrays.asList(contact("d@y.ru"),
                    ContentProviderOperation.newInsert(Uri.parse("content://" + ContactsProvider.CONTACTS_AUTHORITY + "/nope")).build())));
            fail();
        } catch (IllegalArgumentException expected) {
            // The contact from the first operation was not kept, since the batch failed as a
            // whole.
            assertNull(find("d@y.ru"));
        }
    }

    @Test
    public void aContactIsReadByItsOwnUri() throws Exception {
        // The first result of the batch holds the uri of the new contact row.
        Uri uri = resolver.applyBatch(ContactsProvider.CONTACTS_AUTHORITY, new ArrayList<>(Arrays.asList(contact("e@y.ru"))))[0].uri;

        // Asking only for the email column makes it index 0 in the cursor.
        try (Cursor cursor = resolver.query(uri, new String[]{"email"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("e@y.ru", cursor.getString(0));
        }
    }
}
