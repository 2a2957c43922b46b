/*
 * Round-trips several entities through the ORMLite DAOs of the mail database. A message to send, a
 * saved taxi address and a meta thread are written and read back. A message content's taxi meta is
 * parsed from a JSON string without touching the database. The dao helper fetches each DAO, keyed
 * by Long, from the helper for the com.my.mailbox.content authority.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.cmd.database.taxi.SavedAddress;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailItemTransactionCategory;

@RunWith(RobolectricTestRunner.class)
public class DataEntitiesRoundTripTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private <T> Dao<T, Long> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    @Test
    public void aMessageToSendIsReadBackWithItsIds() throws Exception {
        // createInstance assigns a generated param id, and a second instance gets a different one,
        // as the last assert checks.
        SendMessagePersistParamsImpl params = SendMessagePersistParamsImpl.createInstance();
        params.setLogin("a@x.ru");
        params.setTo("b@x.ru");
        params.setSubject("Hi");
        params.setMessageBodyPlain("text");
        params.setSendMessageType(SendMessageType.NEW_MAIL);
        params.setSendMessageReason(SendMessageReason.NEW_MAIL);
        params.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES);
        // create fills in the row id that queryForId then uses.
        dao(SendMessagePersistParamsImpl.class).create(params);

        SendMessagePersistParamsImpl read = dao(SendMessagePersistParamsImpl.class).queryForId(params.getId());
        // The generated param id is stored with the row, so the read copy keeps the same value.
        assertEquals(params.getGeneratedParamId(), read.getGeneratedParamId());
        assertEquals("b@x.ru", read.getTo());
        assertEquals("text", read.getMessageBodyPlain());
        assertEquals(SendMessageType.NEW_MAIL, read.getSendMessageType());
        assertEquals(MailItemTransactionCategory.NO_CATEGORIES, read.getTransactionCategory());
        assertNotEquals(params.getGeneratedParamId(), SendMessagePersistParamsImpl.createInstance().getGeneratedParamId());
    }

    @Test
    public void aSavedAddressIsReadBack() throws Exception {
        // Latitude and longitude are kept as strings, followed by the message id and the account.
        SavedAddress address = new SavedAddress("55.75", "37.61", "m1", "a@x.ru");
        Dao<SavedAddress, Long> dao = dao(SavedAddress.class);
        dao.create(address);
        // Finds the address by the message id column and takes the first match.
        SavedAddress read = dao.queryForEq(SavedAddress.COL_NAME_MSG_ID, "m1").get(0);
        assertEquals("55.75", read.getLatitude());
        assertEquals("37.61", read.getLongitude());
    }

    @Test
    public void aMetaThreadIsFoundInItsFolder() throws Exception {
        Dao<MetaThread, Long> dao = dao(MetaThread.class);
        MetaThread thread = new MetaThread();
        // The thread is created empty so that it gets an id; its fields are then set by raw SQL on
        // that row.
        dao.create(thread);
        // Values are bound as strings; the asserts read them back as a long date of 1700000000, a
        // count of 3 and a true unread flag.
        dao.updateRaw("UPDATE meta_thread SET account = ?, folder_id = ?, last = ?, date = ?, is_unread = ?, messages_count = ? WHERE _id = ?",
                "a@x.ru", "500011", "m9", "1700000000", "1", "3", String.valueOf(thread.getId()));
        // The started application's object cache still holds the thread as created; the row is read anew.
        dao.clearObjectCache();
        // Looks the thread up by account and folder_id, two of the columns the update set.
        MetaThread read = dao.queryBuilder().where().eq("account", "a@x.ru").and().eq("folder_id", "500011").queryForFirst();
        assertEquals("m9", read.getLastMessageId());
        assertEquals(1700000000L, read.getDate());
        assertEquals(3, read.getMessagesCount());
        assertTrue(read.isUnread());
    }

    @Test
    public void taxiMetaIsReadFromItsJson() {
        MailMessageContent content = new MailMessageContent();
        // With no taxi meta string set, getTaxiMeta gives null.
        assertNull(content.getTaxiMeta());
        // The JSON holds an address, a locale and a date; only the address and the locale are
        // checked.
        content.setTaxiMeta("{\"address\":\"Main st 1\",\"locale\":\"ru\",\"date\":\"2020-01-02T10:00:00Z\"}");
        assertEquals("Main st 1", content.getTaxiMeta().getReadableAddress());
        assertEquals("ru", content.getTaxiMeta().getLocale());
    }
}
