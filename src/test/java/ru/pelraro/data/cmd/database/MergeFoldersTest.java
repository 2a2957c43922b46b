package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class MergeFoldersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Dao<MailBoxFolder, Object> dao() throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(MailBoxFolder.class);
    }

    /**
     * Sets only the id, name and message count; the account comes from the Params in merge.
     */
    private static MailBoxFolder folder(long id, String name, int messages) {
        MailBoxFolder folder = new MailBoxFolder();
        folder.setId(id);
        folder.setName(name);
        folder.setMessagesCount(messages);
        return folder;
    }

    private boolean merge(MailBoxFolder... folders) throws Exception {
        MergeChunkToDb.Params<MailBoxFolder> params = new MergeChunkToDb.Params<>(Arrays.asList(folders), "m@x.ru");
        return (Boolean) new MergeFolders(context, params).execute(new DefaultExecutorProvider()).getOrThrow().getData();
    }

    @Test
    public void serverListReplacesTheStoredFoldersKeepingTheirLoadState() throws Exception {
        // The first merge stores Inbox with id 0, Sent with id 500000 and Spam with id 950.
        merge(folder(0, "Inbox", 3), folder(500000, "Sent", 1), folder(950, "Spam", 0));
        MailBoxFolder inbox = dao().queryBuilder().where().eq(MailBoxFolder.COL_NAME_ID, 0L).queryForFirst();
        // Sets a last-modified value of 77 and a server last message id on the stored inbox. These
        // fields are not set on the folders the merge receives.
        inbox.setMessagesLastModified(77);
        inbox.setServerLastMessageId("m3");
        dao().update(inbox);

        // The second list renames folder 0, keeps 950, adds 1 and leaves out 500000, and the merge
        // answers true.
        assertTrue(merge(folder(0, "Incoming", 5), folder(950, "Spam", 0), folder(1, "Work", 2)));

        List<MailBoxFolder> stored = dao().queryBuilder().orderBy(MailBoxFolder.COL_NAME_ID, true)
                .where().eq(MailBoxFolder.COL_NAME_ACCOUNT, "m@x.ru").query();
        // Sorted by id, the rows are 0, 1 and 950, so Sent is gone. Folder 0 takes the name
        // Incoming and count 5 from the list but keeps 77 and m3.
        assertEquals(3, stored.size());
        assertEquals("Incoming", stored.get(0).getName());
        assertEquals(5, stored.get(0).getMessagesCount());
        assertEquals(77, stored.get(0).getMessagesLastModified());
        assertEquals("m3", stored.get(0).getServerLastMessageId());
        assertEquals(Long.valueOf(1), stored.get(1).getId());
        assertEquals(Long.valueOf(950), stored.get(2).getId());
    }
}
