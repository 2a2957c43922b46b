/*
 * Checks both of the loader's paths: loading returns nothing without the contacts permission, and
 * converting a cursor drops rows with no address.
 */
package ru.pelraro.systemaddressbook.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.systemaddressbook.model.AddressBookContact;

@RunWith(RobolectricTestRunner.class)
public class EmailContactsLoaderTest {

    /**
     * Robolectric grants no runtime permissions unless a test does, so this loader runs without
     * the contacts permission.
     */
    private final EmailContactsLoader loader = new EmailContactsLoader(RuntimeEnvironment.getApplication());

    @Test
    public void withoutContactsPermissionNothingIsQueried() {
        assertTrue(loader.loadInBackground().isEmpty());
    }

    @Test
    public void emptyAddressesAreSkippedAndMissingNamesBecomeEmpty() {
        // The rows fill the projection's columns in the order contact id, name, address.
        MatrixCursor cursor = new MatrixCursor(loader.getProjection());
        cursor.addRow(new Object[]{1L, null, "a@b.c"});
        cursor.addRow(new Object[]{2L, "Bob", ""});
        List<AddressBookContact> contacts = new ArrayList<>(loader.convertCursor(cursor));

        assertEquals(1, contacts.size());
        assertEquals("a@b.c", contacts.get(0).getCompany());
        // The kept row's null name comes back as an empty last name, not null.
        assertEquals("", contacts.get(0).getLastName());
        assertEquals(Long.valueOf(1L), contacts.get(0).getContactId());
    }
}
