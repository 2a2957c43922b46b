/*
 * Stores one folder through an anonymous DatabaseCommand and checks that every field it set comes
 * back from the database. The command's executeOn receives an ORMLite Dao for MailBoxFolder,
 * writes the folder passed in as the command's parameter, then answers with every row of the
 * table. execute runs the command on a DefaultExecutorProvider, and getOrThrow unwraps the
 * response.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class MailBoxFolderTest {

    /**
     * The Robolectric application context, which the command needs to reach the database and
     * getName needs to resolve the folder's name.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void folderStoredThroughADatabaseCommandIsReadBackWithItsCountsAndSyncMarks() throws Exception {
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(5L);
        folder.setName("Work");
        folder.setUnreadCount(3);
        folder.setMessagesLastModified(1000L);
        folder.setServerLastMessageId("m7");

        CommandResult.CommonResponse<MailBoxFolder, Long> response = new DatabaseCommand<MailBoxFolder, MailBoxFolder, Long>(context, MailBoxFolder.class, folder) {
            @Override
            protected CommandResult.CommonResponse<MailBoxFolder, Long> executeOn(Dao<MailBoxFolder, Long> dao) throws SQLException {
                // createOrUpdate inserts the folder if no row has id 5 and updates that row
                // otherwise, so the folder ends up as a single row.
                dao.createOrUpdate(getParams());
                return new CommandResult.CommonResponse<>(dao.queryForAll());
            }
        }.execute(new DefaultExecutorProvider()).getOrThrow();

        List<MailBoxFolder> stored = response.getItems();
        // queryForAll returns every row, so a size of one means the table held no other folders.
        assertEquals(1, stored.size());
        MailBoxFolder read = stored.get(0);
        assertEquals(Long.valueOf(5L), read.getId());
        assertEquals("Work", read.getName(context));
        assertEquals(3, read.getUnreadMessagesCount());
        assertEquals(1000L, read.getMessagesLastModified());
        // With a last-modified time of 1000 and a server message id of "m7" set, the folder that
        // is read back reports itself synced.
        assertTrue(read.isSynced());
    }
}
