/*
 * Checks that CleanMessagesAfterMerge removes messages from one account's folder when their thread
 * id names a thread that is not stored. The test empties the message and thread tables and stores
 * one thread plus four messages, one for each case. It then runs the command for folder 5 and
 * compares the reported count and the ids that remain.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.database.DatabaseHelper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class CleanMessagesAfterMergeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void message(Dao<MailMessage, String> dao, String id, long folder, String thread) throws Exception {
        MailMessage message = new MailMessage();
        message.setId(id);
        message.setAccountName("a@x.ru");
        message.setFolderId(folder);
        message.setMailThreadId(thread);
        dao.create(message);
    }

    @Test
    public void deletesTheFoldersMessagesWhoseThreadIsGone() throws Exception {
        DatabaseHelper helper = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content");
        Dao<MailMessage, String> messages = helper.getDao(MailMessage.class);
        Dao<MailThread, String> threads = helper.getDao(MailThread.class);
        // Both tables are cleared first, so the count and the list of survivors depend only on the
        // rows created below.
        TableUtils.clearTable(messages.getConnectionSource(), MailMessage.class);
        TableUtils.clearTable(threads.getConnectionSource(), MailThread.class);
        MailThread thread = new MailThread();
        thread.setId("t1");
        thread.setAccountName("a@x.ru");
        threads.create(thread);
        // "kept" points at the stored thread t1, and "orphan" points at the missing t2 in folder
        // 5. "unthreaded" has a null thread id, and "otherFolder" is orphaned but lives in folder
        // 6. Only "orphan" should go, so the expected count is 1.
        message(messages, "kept", 5, "t1");
        message(messages, "orphan", 5, "t2");
        message(messages, "unthreaded", 5, null);
        message(messages, "otherFolder", 6, "t2");

        int count = new CleanMessagesAfterMerge(context, new CleanMessagesAfterMerge.Params("a@x.ru", 5))
                .execute(new DefaultExecutorProvider()).getOrThrow().getCount();

        assertEquals(1, count);
        List<String> left = new ArrayList<>();
        for (MailMessage stored : messages.queryForAll()) {
            left.add(stored.getId());
        }
        // A null comparator sorts by natural String order, so the comparison does not depend on
        // the order the query returns rows in.
        left.sort(null);
        assertEquals(List.of("kept", "otherFolder", "unthreaded"), left);
    }
}
