/*
 * Writes mail threads and their per-folder representations straight through ORMLite DAOs into the
 * Robolectric database. It then runs LoadThreadRepresentationsCmd and checks that only the
 * representations of the requested account's thread come back.
 */
package ru.pelraro.logic.repository.strategy.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class LoadThreadRepresentationsCmdTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gets an ORMLite DAO for the given class from the database helper that OrmContentProvider
     * hands out.
     */
    private <T> Dao<T, Object> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    /**
     * Creates the thread row first, then one representation per folder id linked to that thread;
     * with no folder ids, the thread has no representations.
     */
    private MailThread thread(String account, String id, long... folders) throws Exception {
        MailThread thread = new MailThread();
        thread.setId(id);
        thread.setAccountName(account);
        dao(MailThread.class).create(thread);
        for (long folder : folders) {
            MailThreadRepresentation representation = new MailThreadRepresentation();
            representation.setMailThread(thread);
            representation.setFolderId(folder);
            dao(MailThreadRepresentation.class).create(representation);
        }
        return thread;
    }

    @Test
    public void loadsTheRepresentationsOfTheAccountsThread() throws Exception {
        // The two threads share an id and differ only in account; the first sits in folders 0 and
        // 950, the other in 951.
        thread("l@x.ru", "lt", 0, 950);
        thread("other@x.ru", "lt", 951);

        // The command runs on the default executor, and getOrThrow makes the test fail if the
        // command failed.
        CommandResult.CommonResponse<MailThreadRepresentation, Integer> response = new LoadThreadRepresentationsCmd(context,
                new LoadThreadRepresentationsCmd.Params("l@x.ru", "lt"))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        // getData is cast unchecked to the list of representations.
        List<MailThreadRepresentation> loaded = (List<MailThreadRepresentation>) response.getData();

        assertEquals(2, response.getCount());
        // The sum of 950 comes from folders 0 and 950 in either order; the other account's 951
        // would change it.
        assertEquals(950, loaded.get(0).getFolderId() + loaded.get(1).getFolderId());
    }
}
