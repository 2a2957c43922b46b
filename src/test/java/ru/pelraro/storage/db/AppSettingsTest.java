/*
 * Checks that the ORM provider's database helper for the content authority is an AppSettings, and
 * that its entity classes include MailBoxFolder.
 */
package ru.pelraro.storage.db;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void contentDatabaseHelperIsTheAppSettingsTheShrinkCleans() {
        // ShrinkCommand casts the content database's helper to AppSettings.
        assertTrue(OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), "com.my.mailbox.content")
                instanceof AppSettings);
        // Taking MailBoxFolder out of AppSettings' entity classes makes this check fail.
        assertTrue(Arrays.asList(AppSettings.getEntityClasses()).contains(MailBoxFolder.class));
    }
}
