/*
 * Tests the merge delegate on the thread table, using a subclass whose merge query selects stored
 * rows with ids between the chunk's lower and upper bounds. After a merge, the stored rows in that
 * range match the chunk, and rows outside the range are left as they were. An empty chunk makes
 * merge return false.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailThread;

@RunWith(RobolectricTestRunner.class)
public class DbMergerDelegateTest {

    /**
     * Builds an unsaved thread with only the id and account set, which are the fields the merge
     * query and mapFrom read here.
     */
    private static MailThread thread(String id, String account) {
        MailThread thread = new MailThread();
        thread.setId(id);
        thread.setAccountName(account);
        return thread;
    }

    /**
     * Ids are strings, so the range compares them as text: t1 to t3 covers t2 but not t5.
     */
    private static class ThreadMerger extends DbMergerDelegate<String, MailThread, Object> {
        ThreadMerger(Dao<MailThread, Object> dao) {
            super(dao);
        }

        @Override
        protected PreparedQuery<MailThread> buildMergeQuery(QueryBuilder<MailThread, Object> builder, MailThread lowerBound,
                                                            MailThread upperBound, List<MailThread> mergeList) throws SQLException {
            // The chunk is passed unordered as t3, t1, yet t2 is still covered, so the bounds
            // handed in are the smallest and largest ids in the chunk.
            return builder.where().between(MailThread.COL_NAME_ID, lowerBound.getId(), upperBound.getId()).prepare();
        }

        @Override
        public void mapFrom(MailThread from, MailThread to) {
            to.setAccountName(from.getAccountName());
        }
    }

    @Test
    public void chunkIsMergedIntoTheStoredRange() throws Exception {
        Dao<MailThread, Object> dao = OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), "com.my.mailbox.content")
                .getDao(MailThread.class);
        // Clearing the table first makes the stored set exactly the three rows created below.
        TableUtils.clearTable(dao.getConnectionSource(), MailThread.class);
        dao.create(thread("t1", "old@x.ru"));
        dao.create(thread("t2", "a@x.ru"));
        dao.create(thread("t5", "a@x.ru"));
        ThreadMerger merger = new ThreadMerger(dao);

        // The chunk's bounds are t1 and t3. t2 lies in that range but is absent from the chunk, so
        // it is removed. t1 takes the new account, t3 is added, t5 lies outside the range and
        // stays, and merge reports true.
        assertTrue(merger.merge(Arrays.asList(thread("t3", "a@x.ru"), thread("t1", "new@x.ru"))));

        List<String> stored = new ArrayList<>();
        for (MailThread thread : dao.queryBuilder().orderBy(MailThread.COL_NAME_ID, true).query()) {
            stored.add(thread.getId() + " " + thread.getAccountName());
        }
        assertEquals(Arrays.asList("t1 new@x.ru", "t3 a@x.ru", "t5 a@x.ru"), stored);
        // countAll counts every row in the table: t1, t3 and t5 give 3.
        assertEquals(3, merger.countAll());
    }

    @Test
    public void emptyChunkChangesNothing() throws Exception {
        Dao<MailThread, Object> dao = OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), "com.my.mailbox.content")
                .getDao(MailThread.class);
        // An empty chunk gives no bounds for a range, and merge reports false.
        assertFalse(new ThreadMerger(dao).merge(new ArrayList<>()));
    }
}
