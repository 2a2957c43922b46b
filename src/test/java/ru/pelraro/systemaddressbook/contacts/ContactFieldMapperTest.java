/*
 * Feeds the mapper one-row cursors built in memory and reads back what it writes into a contact
 * builder. Each map call reads the cursor's current row: emails and phones are appended in order,
 * and a birthday row overwrites the builder's date.
 */
package ru.pelraro.systemaddressbook.contacts;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.systemaddressbook.model.Contact;

@RunWith(RobolectricTestRunner.class)
public class ContactFieldMapperTest {

    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * builder.
     */
    private final ContactFieldMapper mapper = new ContactFieldMapper();
    private final Contact.Builder builder = new Contact.Builder(1L, new Contact.Name(), new Contact.BirthDate(),
            new Contact.Organization(), "", "", new java.util.ArrayList<>(), new java.util.ArrayList<>());

    /**
     * A new cursor sits before its first row, so it is moved onto the row the mapper reads.
     */
    private static MatrixCursor row(String col1, Object v1, String col2, Object v2) {
        MatrixCursor cursor = new MatrixCursor(new String[]{col1, col2});
        cursor.addRow(new Object[]{v1, v2});
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void emailAndPhoneTypes() {
        mapper.mapEmail(row("data1", "a@b.c", "data2", Email.TYPE_WORK), builder);
        // The custom email type maps to UNKNOWN, and so does the pager phone type below.
        mapper.mapEmail(row("data1", "x@y.z", "data2", Email.TYPE_CUSTOM), builder);
        mapper.mapPhone(row("data1", "+1", "data2", Phone.TYPE_WORK_MOBILE), builder);
        mapper.mapPhone(row("data1", "+2", "data2", Phone.TYPE_PAGER), builder);

        assertEquals(new Contact.Email("a@b.c", Contact.EmailType.WORK), builder.getEmails().get(0));
        assertEquals(Contact.EmailType.UNKNOWN, builder.getEmails().get(1).getType());
        assertEquals(Contact.PhoneType.WORK_MOBILE, builder.getPhones().get(0).getType());
        assertEquals(Contact.PhoneType.UNKNOWN, builder.getPhones().get(1).getType());
    }

    @Test
    public void birthdayWithAndWithoutYear() {
        mapper.mapBirthDate(row(Event.TYPE, Event.TYPE_BIRTHDAY, "data1", "1990-07-21"), builder);
        // The date is stored as day, month, year, so 1990-07-21 becomes (21, 7, 1990).
        assertEquals(new Contact.BirthDate(21, 7, 1990), builder.getBirthDate());

        mapper.mapBirthDate(row(Event.TYPE, Event.TYPE_BIRTHDAY, "data1", "--03-04"), builder);
        // With no year, "--03-04" keeps month 3 and day 4 and sets the year to 0.
        assertEquals(new Contact.BirthDate(4, 3, 0), builder.getBirthDate());

        mapper.mapBirthDate(row(Event.TYPE, Event.TYPE_BIRTHDAY, "data1", "soon"), builder);
        // Text that is not a date resets the birthday to the empty default and replaces the one
        // set above.
        assertEquals(new Contact.BirthDate(), builder.getBirthDate());
    }

    @Test
    public void otherEventsAndEmptyDatesAreIgnored() {
        mapper.mapBirthDate(row(Event.TYPE, Event.TYPE_BIRTHDAY, "data1", "2000-01-02"), builder);
        // Unlike unreadable text, an anniversary row or an empty date leaves the birthday from the
        // first row untouched.
        mapper.mapBirthDate(row(Event.TYPE, Event.TYPE_ANNIVERSARY, "data1", "2010-05-06"), builder);
        mapper.mapBirthDate(row(Event.TYPE, Event.TYPE_BIRTHDAY, "data1", ""), builder);

        assertEquals(new Contact.BirthDate(2, 1, 2000), builder.getBirthDate());
    }
}
