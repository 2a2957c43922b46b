package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class MergeThreadsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private <T> Dao<T, Object> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    private static MailThread thread(String id, long date) {
        MailThread thread = new MailThread();
        thread.setId(id);
        thread.setAccountName("m@x.ru");
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setFolderId(55);
        representation.setDate(new Date(date));
        thread.getMailThreadRepresentations().add(representation);
        return thread;
    }

    private MergeThreads.MergeResult merge(MailThread... threads) throws Exception {
        MergeThreads.ThreadParams params = new MergeThreads.ThreadParams(Arrays.asList(threads), 55, "m@x.ru", false, false, false);
        return (MergeThreads.MergeResult) new MergeThreads(context, params)
                .execute(new DefaultExecutorProvider()).getOrThrow().getData();
    }

    @Test
    public void chunkReplacesTheThreadsOfItsDateSpan() throws Exception {
        merge(thread("t1", 100), thread("t2", 200), thread("t3", 300), thread("t9", 900));
        MailMessage message = new MailMessage();
        message.setAccountName("m@x.ru");
        message.setFolderId(55);
        message.setMailThreadId("t2");
        dao(MailMessage.class).create(message);

        MergeThreads.MergeResult result = merge(thread("t1", 100), thread("t4", 250), thread("t3", 300));

        assertTrue(result.isChanged());
        List<String> ids = new ArrayList<>();
        for (MailThread stored : dao(MailThread.class).queryBuilder().orderBy("_id", true).where().eq("account", "m@x.ru").query()) {
            ids.add(stored.getId());
        }
        assertEquals(Arrays.asList("t1", "t3", "t4", "t9"), ids);
        assertEquals(4, dao(MailThreadRepresentation.class).queryBuilder().where().eq("folder_id", 55).countOf());
        assertEquals(0, dao(MailMessage.class).queryBuilder().where().eq("mail_thread_id", "t2").countOf());
    }
}
