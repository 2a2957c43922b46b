/*
 * Checks that SwitchTransportCommand writes a profile's new transport type to the database. A
 * profile is stored first. A copy switched to IMAP goes through the command, and the stored row is
 * read back by login.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class SwitchTransportCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesTheSwitchedTransportOfTheProfile() throws Exception {
        // The DAO comes from the same database helper and authority the command uses, so the read
        // below sees what the command wrote.
        Dao<MailboxProfile, ?> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(MailboxProfile.class);
        // The stored row starts with the transport type the constructor gives.
        dao.create(new MailboxProfile("a@x.ru", "secret"));

        // switchTransport returns a profile, which is passed to the command in place of the stored
        // one.
        MailboxProfile imap = new MailboxProfile("a@x.ru", "secret").switchTransport(MailboxProfile.TransportType.IMAP);
        CommandStatus<?> status = new SwitchTransportCommand(context, imap).execute(new DefaultExecutorProvider()).getOrThrow();

        assertTrue(status instanceof CommandStatus.OK);
        // The row is looked up again by login, so this reads the value the command stored.
        assertEquals(MailboxProfile.TransportType.IMAP,
                dao.queryBuilder().where().eq(MailboxProfile.COL_NAME_LOGIN, "a@x.ru").queryForFirst().getTransportType());
    }
}
