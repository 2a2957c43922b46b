/*
 * Checks the SQL selection built to look up contacts' email rows, and that an address with no
 * contact raises ContactNotFoundException.
 */
package ru.pelraro.systemaddressbook;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemAddressBookManagerTest {

    @Test
    public void exactEmailsGoIntoOneInClause() {
        // With both flags false, a count of 2 becomes one IN list with two placeholders for exact
        // matches.
        assertEquals("mimetype='vnd.android.cursor.item/email_v2' AND data1 IN (?, ?)",
                SystemAddressBookManager.buildEmailSelection(2, false, false));
    }

    @Test
    public void containsMatchesEachArgumentWithLikeAndSkipsTheAppAccount() {
        AccountTypeHolder.setAccountType("com.example");
        // With both flags true, each placeholder gets its own LIKE, joined by OR, and rows of the
        // account type set above are left out, while rows with no account type are kept.
        assertEquals("mimetype='vnd.android.cursor.item/email_v2' AND (account_type IS NULL OR account_type != 'com.example')"
                        + " AND (data1 LIKE ? OR data1 LIKE ?)",
                SystemAddressBookManager.buildEmailSelection(2, true, true));
    }

    @Test(expected = ContactNotFoundException.class)
    public void anUnknownEmailHasNoContactId() throws ContactNotFoundException {
        SystemAddressBookManager.getContactIdByEmail(RuntimeEnvironment.getApplication(), "nobody@example.com");
    }
}
