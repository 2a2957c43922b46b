/*
 * Tests SavePaymentMetaInDatabaseCommandGroup with FullMetaArrayUpdateParams. It writes the given
 * JSON array as a message's payments meta in the ORMLite database, replacing whatever was stored
 * before. It reports an Either that is a success for a stored message and not a success for an id
 * with no row.
 */
package ru.pelraro.payment.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.Either;

@RunWith(RobolectricTestRunner.class)
public class SavePaymentMetaInDatabaseCommandGroupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Either<?, ?> save(String messageId, String meta) throws Exception {
        return (Either<?, ?>) new SavePaymentMetaInDatabaseCommandGroup(context,
                new SavePaymentMetaInDatabaseCommandGroup.FullMetaArrayUpdateParams("a@x.ru", messageId, null, 0L, meta))
                .execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @Test
    public void wholeArrayReplacesTheMessageMeta() throws Exception {
        // Opens the MailMessage DAO through OrmContentProvider's helper, to seed the row and read
        // it back directly.
        Dao<MailMessage, ?> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(MailMessage.class);
        MailMessage message = new MailMessage();
        message.setId("saved");
        message.setAccountName("a@x.ru");
        // The row starts with an empty array, so a successful save has to change the stored text.
        message.setMailPaymentsMeta("[]");
        dao.create(message);

        assertTrue(save("saved", "[{\"@type\":\"payment\"}]").isSuccess());
        assertEquals("[{\"@type\":\"payment\"}]",
                dao.queryBuilder().where().eq("_id", "saved").queryForFirst().getMailPaymentsMeta());
    }

    @Test
    public void unknownMessageFails() throws Exception {
        // No row has the id "missing", so the group reports a result that is not a success.
        assertFalse(save("missing", "[]").isSuccess());
    }
}
