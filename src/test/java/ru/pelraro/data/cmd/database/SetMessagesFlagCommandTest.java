package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class SetMessagesFlagCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private MailMessage message(Dao<MailMessage, String> dao, String id, String account, int changes) throws Exception {
        MailMessage message = new MailMessage();
        message.setId(id);
        message.setAccountName(account);
        message.setChanges(changes);
        dao.create(message);
        return message;
    }

    @Test
    public void setsTheFlagOnTheAccountsListedLettersOnly() throws Exception {
        Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(MailMessage.class);
        TableUtils.clearTable(dao.getConnectionSource(), MailMessage.class);
        message(dao, "m1", "a@x.ru", 1);
        message(dao, "m2", "a@x.ru", 0);
        message(dao, "m1", "b@x.ru", 0);

        // Params.create takes the flag value, the message ids and the account.
        int count = new SetMessagesFlagCommand(context, SetMessagesFlagCommand.Params.create(8, new String[]{"m1"}, "a@x.ru"))
                .execute(new DefaultExecutorProvider()).getOrThrow().getCount();

        assertEquals(1, count);
        for (MailMessage stored : dao.queryForAll()) {
            // The matching row must hold 9 and every other row 0, which proves no message outside
            // the list or account was touched.
            int expected = stored.getId().equals("m1") && stored.getAccountName().equals("a@x.ru") ? 9 : 0;
            assertEquals(expected, stored.getChanges());
        }
    }
}
