/*
 * Checks the contact export settings' defaults and that values it sets persist. A fresh instance
 * reports disabled with an interval of -1, and a second instance over the same application reads
 * back what the first one wrote.
 */
package ru.pelraro.addressbook.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactExportPrefsTest {

    @Test
    public void disabledWithNoIntervalUntilSet() {
        ContactExportPrefs prefs = new ContactExportPrefs(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isEnabled());
        assertEquals(-1, prefs.getInterval());

        prefs.setEnabled(true);
        prefs.setInterval(7);
        ContactExportPrefs again = new ContactExportPrefs(RuntimeEnvironment.getApplication());
        assertTrue(again.isEnabled());
        assertEquals(7, again.getInterval());
    }
}
