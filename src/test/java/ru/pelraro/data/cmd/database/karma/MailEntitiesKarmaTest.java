/*
 * Exercises three database commands against the OrmLite mailbox database:
 * CollectBadKarmaSendersCommand, CollectSendersCommand and HasThreadSmartRepliesDbCommand. The
 * @Before step empties the message, thread and thread-representation tables, so each test sees
 * only the rows its own helpers create. Both helpers build unread newsletter rows in folder
 * 500002. The thread helper also adds a representation with an unread count, a sender and a last
 * message id.
 */
package ru.pelraro.data.cmd.database.karma;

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

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.HasThreadSmartRepliesDbCommand;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.network.NetworkParams;

@RunWith(RobolectricTestRunner.class)
public class MailEntitiesKarmaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every DAO is typed with Integer ids whatever the entity; the tests only create, clear and
     * read through it.
     */
    private <T> Dao<T, Integer> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    @Before
    public void clear() throws Exception {
        // All three tables touched by the helpers are cleared before every test.
        for (Class<?> table : new Class<?>[]{MailMessage.class, MailThread.class, MailThreadRepresentation.class}) {
            TableUtils.clearTable(dao(table).getConnectionSource(), table);
        }
    }

    /**
     * changes is stored as given; the tests pass bit masks such as 16 | 1.
     */
    private MailMessage message(String id, String from, int changes) throws Exception {
        MailMessage message = new MailMessage();
        message.setId(id);
        message.setAccountName("a@x.ru");
        message.setFolderId(500002L);
        message.setFrom(from);
        message.setNewsletter(true);
        message.setUnread(true);
        message.setChanges(changes);
        dao(MailMessage.class).create(message);
        return message;
    }

    /**
     * The thread id is "t-" plus the account, and the last message id is "last-" plus the account,
     * so each account's thread can be told apart in the results.
     */
    private MailThread thread(String account, int unread) throws Exception {
        MailThread thread = new MailThread();
        thread.setId("t-" + account);
        thread.setAccountName(account);
        // WITH_SMART_REPLY is the state the smart-reply test expects to read back as true.
        thread.setSmartReplyState(MailThread.SmartReplyState.WITH_SMART_REPLY);
        dao(MailThread.class).create(thread);
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setMailThread(thread);
        representation.setFolderId(500002L);
        representation.setNewsletter(true);
        // The representation's changes value 16 is the same bit that the message-based case needs
        // in order to be reported.
        representation.setChanges(16);
        representation.setUnreadCount(unread);
        representation.setFrom("t@y.ru");
        representation.setLastMessageId("last-" + account);
        dao(MailThreadRepresentation.class).create(representation);
        return thread;
    }

    @Test
    public void degradationsCountFlaggedMessagesOnceAndThreadsByUnreadOfTheAccountOnly() throws Exception {
        // m1 has changes 17 (16 | 1), while m2 has only bit 1. Only m1 appears in the result, with
        // a count of 1.
        message("m1", "s@y.ru", 16 | 1);
        message("m2", "s@y.ru", 1);
        thread("a@x.ru", 3);
        thread("b@x.ru", 5);

        List<?> result = new CollectBadKarmaSendersCommand(context, "a@x.ru")
                .execute(new DefaultExecutorProvider()).getOrThrow().getItems();

        // Entries are compared with equals and in list order: the message-based entry comes first,
        // then the thread-based one.
        assertEquals(Arrays.asList(new KarmaDegradation("s@y.ru", "m1", 1),
                new KarmaDegradation("t@y.ru", "last-a@x.ru", 3)), result);
    }

    @Test
    public void sendersAreDistinctAndUnknownIdsDropped() throws Exception {
        message("m1", "s@y.ru", 0);
        message("m2", "s@y.ru", 0);
        message("m3", "r@y.ru", 0);

        List<?> senders = new CollectSendersCommand(context, "a@x.ru", Arrays.asList("m1", "m2", "nope", "m3"))
                .execute(new DefaultExecutorProvider()).getOrThrow().getItems();

        assertEquals(Arrays.asList("s@y.ru", "r@y.ru"), senders);
    }

    @Test
    public void threadSmartReplyStateIsReadBackAndUnknownThreadGivesFalse() throws Exception {
        thread("a@x.ru", 0);
        DefaultExecutorProvider provider = new DefaultExecutorProvider();

        assertTrue((Boolean) new HasThreadSmartRepliesDbCommand(context, new NetworkParams<>("t-a@x.ru", "a@x.ru"))
                .execute(provider).getOrThrow().getData());
        assertFalse((Boolean) new HasThreadSmartRepliesDbCommand(context, new NetworkParams<>("t-a@x.ru", "b@x.ru"))
                .execute(provider).getOrThrow().getData());
        // The representation still refers to its thread id after the two commands have run.
        assertEquals("t-a@x.ru", dao(MailThreadRepresentation.class).queryForAll().get(0).getMailThreadId());
    }
}
