/*
 * Tests the commands that load an account's folders, load one folder, clear undo operations and
 * clear all mail content through ClearContentCommandFactory. Before each test it waits for
 * CommonDataManager to report that it is initialized, so the startup work is done before any rows
 * are inserted. Rows are written either with raw SQL that names only the needed columns or with
 * DAO create, and read back through the same helper.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.database.DatabaseHelper;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class HubDatabaseCommandsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One helper, fetched by the shared authority string, serves every test here for creating and
     * counting rows.
     */
    private final DatabaseHelper helper = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content");

    /**
     * The started application's accounts refresh clears the undo operations; the test's rows come
     * after it.
     */
    @Before
    public void awaitTheDataManagersStart() throws Exception {
        CommonDataManager manager = CommonDataManager.from(context);
        // Blocks until isInitialized returns true. Without this wait, the startup clearing could
        // delete the undo rows that the undo tests count.
        ru.pelraro.ui.writemail.Waiting.until(manager::isInitialized);
    }

    @Test
    public void loadFoldersGivesOnlyTheLoginsFolders() throws Exception {
        Dao<MailBoxFolder, Long> dao = helper.getDao(MailBoxFolder.class);
        // The column names come from the entity's constants, so only the id and the account are
        // set on each raw insert.
        String insert = "INSERT INTO " + dao.getTableName() + " (" + MailBoxFolder.COL_NAME_ID + ", "
                + MailBoxFolder.COL_NAME_ACCOUNT + ") VALUES (?, ?)";
        dao.executeRaw(insert, "1", "a@x.ru");
        dao.executeRaw(insert, "2", "b@x.ru");
        dao.executeRaw(insert, "3", "a@x.ru");

        CommandResult.CommonResponse<MailBoxFolder, Integer> response =
                new LoadFolders(context, "a@x.ru").execute(new DefaultExecutorProvider()).getOrThrow();

        List<MailBoxFolder> folders = response.getItems();
        assertTrue(DatabaseCommandBase.statusOK(response));
        assertEquals(2, folders.size());
        assertEquals("a@x.ru", folders.get(0).getAccountName());
        assertEquals("a@x.ru", folders.get(1).getAccountName());
    }

    @Test
    public void clearUndoOperationsEmptiesTheTable() throws Exception {
        Dao<UndoOperation, Integer> dao = helper.getDao(UndoOperation.class);
        // The two undo rows differ only in the final boolean, and the command reports both as
        // removed.
        dao.create(new UndoOperation(7, "c", "v", "t", "k", false));
        dao.create(new UndoOperation(7, "c", "v", "t", "k", true));

        CommandResult.CommonResponse<UndoOperation, Integer> response =
                new ClearUndoOperations(context).execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(2, response.getCount());
        assertEquals(0, dao.countOf());
    }

    @Test
    public void loadFolderGivesTheFolderOfThatAccountOnly() throws Exception {
        Dao<MailBoxFolder, Long> dao = helper.getDao(MailBoxFolder.class);
        String insert = "INSERT INTO " + dao.getTableName() + " (" + MailBoxFolder.COL_NAME_ID + ", "
                + MailBoxFolder.COL_NAME_ACCOUNT + ", " + MailBoxFolder.COL_NAME_MESSAGES_COUNT + ") VALUES (?, ?, ?)";
        dao.executeRaw(insert, "5", "a@x.ru", "42");

        CommandResult.CommonResponse<MailBoxFolder, Long> found = new LoadFolder(context,
                new FolderReference<>(5L, "a@x.ru")).execute(new DefaultExecutorProvider()).getOrThrow();
        CommandResult.CommonResponse<MailBoxFolder, Long> other = new LoadFolder(context,
                new FolderReference<>("b@x.ru", 5L)).execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(42, found.getItem().getMessagesCount());
        assertNull(other.getItem());
    }

    @Test
    public void clearMailContentEmptiesEveryContentTable() throws Exception {
        Dao<MailBoxFolder, Long> folders = helper.getDao(MailBoxFolder.class);
        folders.executeRaw("INSERT INTO " + folders.getTableName() + " (" + MailBoxFolder.COL_NAME_ID + ", "
                + MailBoxFolder.COL_NAME_ACCOUNT + ") VALUES (?, ?)", "1", "a@x.ru");
        Dao<UndoOperation, Integer> undo = helper.getDao(UndoOperation.class);
        undo.create(new UndoOperation(7, "c", "v", "t", "k", false));

        // ClearMailContentCmd gets null as its second argument and is wrapped by the factory. The
        // result is cast to a CommonResponse whose expected count of 2 matches the one folder and
        // one undo row seeded here.
        Object result = ClearContentCommandFactory.create(new ClearMailContentCmd(context, null))
                .execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(2, ((CommandResult.CommonResponse<?, ?>) result).getCount());
        assertEquals(0, folders.countOf());
        assertEquals(0, undo.countOf());
    }
}
