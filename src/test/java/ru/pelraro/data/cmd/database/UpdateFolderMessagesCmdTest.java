package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class UpdateFolderMessagesCmdTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both type parameters are inferred or given explicitly by the caller, so one helper serves
     * the message and folder DAOs.
     */
    private <T, ID> Dao<T, ID> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    /**
     * Clearing before each test keeps rows from the other test out of the counts and lookups.
     */
    @Before
    public void clear() throws Exception {
        TableUtils.clearTable(this.<MailMessage, String>dao(MailMessage.class).getConnectionSource(), MailMessage.class);
        TableUtils.clearTable(this.<MailBoxFolder, Long>dao(MailBoxFolder.class).getConnectionSource(), MailBoxFolder.class);
    }

    private void message(String id, String account, long folderId) throws Exception {
        MailMessage message = new MailMessage();
        message.setId(id);
        message.setAccountName(account);
        message.setFolderId(folderId);
        // Every message starts unread, so a mark-read shows up as a change.
        message.setUnread(true);
        this.<MailMessage, String>dao(MailMessage.class).create(message);
    }

    private MailMessage stored(String id) throws Exception {
        return this.<MailMessage, String>dao(MailMessage.class).queryBuilder().where().eq("_id", id).queryForFirst();
    }

    private int run(long folderId, UpdateFolderMessagesCmd.Operation operation, long destination) throws Exception {
        return new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params("a@x.ru", folderId, operation, destination))
                .execute(new DefaultExecutorProvider()).getOrThrow().getCount();
    }

    @Test
    public void markReadTouchesOnlyTheAccountsFolderAndZeroesItsCounter() throws Exception {
        message("m1", "a@x.ru", 0L);
        message("m2", "a@x.ru", 500001L);
        message("m3", "b@x.ru", 0L);
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(0L);
        folder.setUnreadCount(5);
        folder.setAccountName("a@x.ru");
        Dao<MailBoxFolder, Long> folders = dao(MailBoxFolder.class);
        folders.create(folder);

        assertEquals(1, run(0L, UpdateFolderMessagesCmd.Operation.MARK_READ, 0L));

        assertFalse(stored("m1").isUnread());
        assertTrue(stored("m2").isUnread());
        assertTrue(stored("m3").isUnread());
        assertEquals(0, folders.queryForSameId(folder).getUnreadMessagesCount());
    }

    @Test
    public void moveToSpamThenEmptyTheTrash() throws Exception {
        message("m1", "a@x.ru", 0L);
        message("t1", "a@x.ru", 500002L);
        message("t2", "b@x.ru", 500002L);

        assertEquals(1, run(0L, UpdateFolderMessagesCmd.Operation.MOVE, 950L));
        assertEquals(950L, stored("m1").getFolderId());

        assertEquals(1, run(500002L, UpdateFolderMessagesCmd.Operation.DELETE, 500002L));
        assertEquals(null, stored("t1"));
        assertEquals(500002L, stored("t2").getFolderId());
    }
}
