/*
 * Tests MergeThreads, then thread marking and moving. The first test merges a chunk whose dates
 * cover part of the stored threads. Threads inside that span but missing from the chunk are
 * removed with their messages, while threads outside it stay. The second test merges two threads,
 * gives each a letter, marks one thread unread and moves it. It checks that only that thread's
 * letter follows the new folder and flag.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class MergeThreadsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private <T> Dao<T, Object> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    /**
     * Each thread gets one representation in folder 55, dated by the given milliseconds, and that
     * date places it in a chunk's span.
     */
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
        // The first merge stores t1, t2, t3 and t9, dated 100, 200, 300 and 900.
        merge(thread("t1", 100), thread("t2", 200), thread("t3", 300), thread("t9", 900));
        MailMessage message = new MailMessage();
        message.setAccountName("m@x.ru");
        message.setFolderId(55);
        message.setMailThreadId("t2");
        dao(MailMessage.class).create(message);

        // This chunk spans dates 100 to 300. t2 at 200 lies inside the span and is absent, so it
        // is removed. t9 at 900 lies outside and stays, and t4 at 250 is added.
        MergeThreads.MergeResult result = merge(thread("t1", 100), thread("t4", 250), thread("t3", 300));

        assertTrue(result.isChanged());
        List<String> ids = new ArrayList<>();
        for (MailThread stored : dao(MailThread.class).queryBuilder().orderBy("_id", true).where().eq("account", "m@x.ru").query()) {
            ids.add(stored.getId());
        }
        assertEquals(Arrays.asList("t1", "t3", "t4", "t9"), ids);
        // Four representations remain in folder 55, one for each stored thread.
        assertEquals(4, dao(MailThreadRepresentation.class).queryBuilder().where().eq("folder_id", 55).countOf());
        // The message that belonged to t2 is deleted together with its thread.
        assertEquals(0, dao(MailMessage.class).queryBuilder().where().eq("mail_thread_id", "t2").countOf());
    }

    /**
     * Returns the first stored message whose thread id column matches, or null when none does.
     */
    private MailMessage letter(String threadId) throws Exception {
        return dao(MailMessage.class).queryBuilder().where().eq(MailMessage.COL_NAME_MAIL_THREAD_ID, threadId).queryForFirst();
    }

    @Test
    public void markedThenMovedThreadTakesItsLettersAlong() throws Exception {
        merge(thread("t1", 100), thread("t2", 200));
        for (String threadId : Arrays.asList("t1", "t2")) {
            MailMessage message = new MailMessage();
            message.setId(threadId + "-letter");
            message.setAccountName("m@x.ru");
            message.setFolderId(55);
            message.setMailThreadId(threadId);
            dao(MailMessage.class).create(message);
        }

        // Only t1 in folder 55 is marked unread; t2's letter keeps its default state.
        new MarkThreadsDbCmd(context, new MarkThreadsDbCmd.Params(MarkOperation.UNREAD_SET, Arrays.asList("t1"), "m@x.ru", 55))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        // Moves t1 from folder 55 to 500002. The last argument is a lambda that returns an
        // anonymous CommandDao overriding nothing.
        CommandResult.CommonResponse<?, ?> moved = new MoveThreadsDbCmd(context,
                new MoveThreadsDbCmd.Params("m@x.ru", Arrays.asList("t1"), 55L, 500002L), provider -> new CommandDao() {
                }).execute(new DefaultExecutorProvider()).getOrThrow();

        // One item comes back for the one moved thread, and one representation now sits in folder
        // 500002.
        assertEquals(1, moved.getItems().size());
        assertEquals(1, dao(MailThreadRepresentation.class).queryBuilder().where().eq("folder_id", 500002L).countOf());
        assertEquals(500002L, letter("t1").getFolderId());
        assertTrue(letter("t1").isUnread());
        assertEquals(55L, letter("t2").getFolderId());
        assertFalse(letter("t2").isUnread());
    }
}
