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
import java.util.Date;

import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class ThreadsDbCmdTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private <T> Dao<T, Object> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    private static MailThread thread(String id, long date) {
        MailThread thread = new MailThread();
        thread.setId(id);
        thread.setAccountName("m@x.ru");
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setFolderId(0);
        representation.setDate(new Date(date));
        representation.setUnread(true);
        thread.getMailThreadRepresentations().add(representation);
        return thread;
    }

    private void storeLetter(String threadId) throws Exception {
        MailMessage message = new MailMessage();
        message.setId(threadId + "-letter");
        message.setAccountName("m@x.ru");
        message.setFolderId(0);
        message.setMailThreadId(threadId);
        message.setUnread(true);
        dao(MailMessage.class).create(message);
    }

    @Test
    public void markedThenMovedThreadTakesItsLettersAlong() throws Exception {
        new MergeThreads(context, new MergeThreads.ThreadParams(Arrays.asList(thread("t1", 100), thread("t2", 200)), 0, "m@x.ru", false, false, false))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        storeLetter("t1");
        storeLetter("t2");

        new MarkThreadsDbCmd(context, new MarkThreadsDbCmd.Params(MarkOperation.UNREAD_UNSET, Arrays.asList("t1"), "m@x.ru", 0))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        CommandResult.CommonResponse<?, ?> moved = new MoveThreadsDbCmd(context,
                new MoveThreadsDbCmd.Params("m@x.ru", Arrays.asList("t1"), 0L, 500002L), provider -> new CommandDao() {
                })
                .execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(1, moved.getItems().size());
        assertEquals(1, dao(MailThreadRepresentation.class).queryBuilder().where().eq("folder_id", 500002L).countOf());
        MailMessage letter = dao(MailMessage.class).queryBuilder().where().eq(MailMessage.COL_NAME_MAIL_THREAD_ID, "t1").queryForFirst();
        assertEquals(500002L, letter.getFolderId());
        assertTrue(!letter.isUnread());
        MailMessage other = dao(MailMessage.class).queryBuilder().where().eq(MailMessage.COL_NAME_MAIL_THREAD_ID, "t2").queryForFirst();
        assertEquals(0L, other.getFolderId());
        assertTrue(other.isUnread());
    }
}
