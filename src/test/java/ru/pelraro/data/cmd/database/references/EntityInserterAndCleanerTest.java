package ru.pelraro.data.cmd.database.references;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.pelraro.data.cmd.database.DaoProvider;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.content.MailItem2;

@RunWith(RobolectricTestRunner.class)
public class EntityInserterAndCleanerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every DAO, whatever the entity class, comes from the same mailbox content database helper.
     */
    private final DaoProvider daoProvider = new DaoProvider() {
        @Override
        public <T, ID> Dao<T, ID> getDao(Class<T> entityClass) {
            try {
                return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(entityClass);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    };

    private MailMessage message(String id, String threadId) {
        MailMessage message = new MailMessage();
        message.setId(id);
        message.setAccountName("r@x.ru");
        message.setFolderId(5);
        message.setMailThreadId(threadId);
        return message;
    }

    @Test
    public void storedAnswerKeepsOnlyReferencedOrThreadedLetters() throws Exception {
        Dao<MailMessage, Integer> messages = daoProvider.getDao(MailMessage.class);
        // Only the message table is cleared, so the counts below cover just this test's messages.
        TableUtils.clearTable(messages.getConnectionSource(), MailMessage.class);
        // The reference names entity "kept" in FOLDER container "5" (the id is given as a string)
        // with sort token "001".
        daoProvider.<MailEntityReference, Integer>getDao(MailEntityReference.class).create(new MailEntityReference(0, "r@x.ru",
                MailEntityContainerType.FOLDER, "5", MailEntityType.MESSAGE, "kept", "001"));

        // A thread's letter stays in a folder listed by threads (6), not in one listed by letters (5).
        MailMessage threaded = message("threaded", "t1");
        threaded.setFolderId(6);
        // The four items differ in folder and thread. "kept" and "dropped" have no thread,
        // "threaded" has thread t1 in folder 6, and "left" has thread t2 in folder 5.
        int written = new EntityInserter(daoProvider).insert(Arrays.<MailItem2<?>>asList(
                message("kept", null), message("dropped", null), threaded, message("left", "t2")));
        int removed = new UnreferredEntityCleaner(daoProvider).cleanUp("r@x.ru", false);

        // All four items are written, including the two that the cleaner removes afterwards.
        assertEquals(4, written);
        // "dropped" has no reference, and "left" sits in the letter-listed folder 5, so both go.
        // This leaves 4 - 2 = 2 rows: "kept" and "threaded".
        assertEquals(2, removed);
        assertEquals(2, messages.countOf());
        // The sum is 0 only if both removed ids are absent.
        assertEquals(0, messages.queryForEq(MailMessage.COL_NAME_ID, "dropped").size() + messages.queryForEq(MailMessage.COL_NAME_ID, "left").size());
    }
}
