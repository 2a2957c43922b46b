/*
 * Checks two database commands against the ORMLite database reached through OrmContentProvider.
 * UpdateAliasesInDb replaces the aliases of one login, and ThreadOrderItemsCommand loads the order
 * items of one thread. Rows are written directly through the dao helper, and each command runs on
 * a new DefaultExecutorProvider with its result read through getOrThrow.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.order.ThreadOrderItemsCommand;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class AliasesAndOrderItemsDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looks up a DAO for the entity class from the database helper named by the
     * "com.my.mailbox.content" authority.
     */
    private <T> Dao<T, Object> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    private static Alias alias(String account, String address) {
        return new Alias.Builder().setAccount(account).setAlias(address).build();
    }

    @Test
    public void aliasesOfTheLoginAreReplaced() throws Exception {
        dao(Alias.class).create(alias("b@x.ru", "other@x.ru"));
        new UpdateAliasesInDb(context, new UpdateAliasesInDb.Params("a@x.ru", Arrays.asList(alias("a@x.ru", "one@x.ru"))))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        new UpdateAliasesInDb(context, new UpdateAliasesInDb.Params("a@x.ru", Arrays.asList(alias("a@x.ru", "two@x.ru"))))
                .execute(new DefaultExecutorProvider()).getOrThrow();

        List<Alias> stored = dao(Alias.class).queryBuilder().orderBy("alias", true).query();
        assertEquals(Arrays.asList("other@x.ru", "two@x.ru"), Arrays.asList(stored.get(0).getAlias(), stored.get(1).getAlias()));
    }

    @Test
    public void orderItemsOfOneThreadAreLoaded() throws Exception {
        MailThread thread = new MailThread();
        thread.setId("t1");
        dao(MailThread.class).create(thread);
        MailThread otherThread = new MailThread();
        // A second thread whose order item must not be returned.
        dao(MailThread.class).create(otherThread);
        OrderItemImpl item = new OrderItemImpl("a@x.ru", "Phone", "u1", "i1");
        item.setMailThread(thread);
        OrderItemImpl otherItem = new OrderItemImpl("a@x.ru", "Case", "u2", "i2");
        otherItem.setMailThread(otherThread);
        dao(OrderItemImpl.class).create(item);
        dao(OrderItemImpl.class).create(otherItem);

        // The thread is looked up by getGeneratedId, which is read after the thread was created.
        CommandResult.CommonResponse<OrderItemImpl, Integer> response = new ThreadOrderItemsCommand(context,
                new ThreadOrderItemsCommand.Params("a@x.ru", thread.getGeneratedId()))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        // Only the "Phone" item, the one linked to the first thread, is returned.
        assertEquals(Collections.singletonList(item), response.getItems());
    }
}
