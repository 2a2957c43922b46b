/*
 * Exercises several small database commands against the app's ORMLite helper under Robolectric.
 * They cover local notification filters, sync reference info for unsubscribe and snooze, snooze
 * updates on a message, push rows and ads parameters, plus the status check on error responses.
 * Each test runs a command through DefaultExecutorProvider and unwraps the response with
 * getOrThrow. It checks the returned count or data, then reads the tables back through a DAO to
 * confirm what was written.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.cmd.database.karma.SelectKarmaUnsubscribeSyncInfoCommand;
import ru.pelraro.data.cmd.database.reminder.UpdateSnoozeDbCmd;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.push.MovePush;
import ru.pelraro.util.push.NewMailPush;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorProvider provider = new DefaultExecutorProvider();

    /**
     * Looks up the DAO for the given entity through the database helper registered under the
     * authority string that every test here uses.
     */
    private <T> Dao<T, Integer> dao(Class<T> clazz) throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz);
    }

    /**
     * Executes the command, unwraps the response with getOrThrow, asserts the status is OK and
     * returns the count. Callers then only compare numbers.
     */
    private int run(DatabaseCommand<?, ?, ?> command) throws Exception {
        CommandResult.CommonResponse<?, ?> response = command.execute(provider).getOrThrow();
        assertTrue(DatabaseCommandBase.statusOK(response));
        return response.getCount();
    }

    @Test
    public void mutingASenderTwiceKeepsOneFilterAndUnmutingDeletesIt() throws Exception {
        // Muting the same account and sender twice answers 1 both times. A mute for a second
        // account adds its own row, so two filters exist after the three calls.
        ChangeLocalNotificationFilterDbCmd.Params mute = new ChangeLocalNotificationFilterDbCmd.Params("a@x.ru", "s@y.ru", true);
        assertEquals(1, run(new ChangeLocalNotificationFilterDbCmd(context, mute)));
        assertEquals(1, run(new ChangeLocalNotificationFilterDbCmd(context, mute)));
        assertEquals(1, run(new ChangeLocalNotificationFilterDbCmd(context, new ChangeLocalNotificationFilterDbCmd.Params("b@x.ru", "s@y.ru", true))));
        assertEquals(2, dao(LocalNotificationFilter.class).countOf());

        ChangeLocalNotificationFilterDbCmd.Params unmute = new ChangeLocalNotificationFilterDbCmd.Params("a@x.ru", "s@y.ru", false);
        assertEquals(1, run(new ChangeLocalNotificationFilterDbCmd(context, unmute)));
        assertEquals(0, run(new ChangeLocalNotificationFilterDbCmd(context, unmute)));
        LocalNotificationFilter left = dao(LocalNotificationFilter.class).queryForAll().get(0);
        assertEquals("b@x.ru", left.getAccount());
        assertEquals("s@y.ru", left.getSenderName());
    }

    @Test
    public void insertedSyncInfoIsACopyFoundByItsId() throws Exception {
        KarmaUnsubscribeInfo info = new KarmaUnsubscribeInfo("a@x.ru", "m1", "s@y.ru");
        CommandResult.CommonResponse<KarmaUnsubscribeInfo, Integer> inserted =
                new InsertSyncReferenceInfoCommand<>(context, info, KarmaUnsubscribeInfo.class).execute(provider).getOrThrow();
        // The count is 1 while the object passed in keeps a null id. The generated id is only on
        // the returned item, which is the copy that was stored.
        assertEquals(1, inserted.getCount());
        assertNull(info.getId());
        Integer id = inserted.getItem().getId();
        assertNotNull(id);

        CommandResult.CommonResponse<KarmaUnsubscribeInfo, Integer> found =
                new SelectKarmaUnsubscribeSyncInfoCommand(context, id).execute(provider).getOrThrow();
        assertEquals(1, found.getCount());
        assertEquals("m1", found.getItem().getMessageId());
        assertEquals("s@y.ru", found.getItem().getSender());

        // An id one past the inserted one matches no row, so the response carries count 0 and a
        // null item.
        CommandResult.CommonResponse<KarmaUnsubscribeInfo, Integer> missing =
                new SelectKarmaUnsubscribeSyncInfoCommand(context, id + 1).execute(provider).getOrThrow();
        assertEquals(0, missing.getCount());
        assertNull(missing.getItem());
    }

    @Test
    public void snoozeSyncInfoRoundTrip() throws Exception {
        // The arguments are read back below as account, message id, date 2000, previous date 1000
        // and the need-remove flag true.
        ChangeSnoozeSyncInfo info = new ChangeSnoozeSyncInfo("a@x.ru", "m2", 2000L, 1000L, true);
        Integer id = new InsertSyncReferenceInfoCommand<>(context, info, ChangeSnoozeSyncInfo.class).execute(provider).getOrThrow().getItem().getId();
        ChangeSnoozeSyncInfo stored = dao(ChangeSnoozeSyncInfo.class).queryForId(id);
        assertEquals("m2", stored.getMessageId());
        assertEquals(2000L, stored.getDate());
        assertEquals(1000L, stored.getPrevDate());
        assertTrue(stored.getNeedRemove());
    }

    @Test
    public void snoozeDbUpdateAnswersThePreviousDate() throws Exception {
        MailMessage message = new MailMessage();
        message.setId("m3");
        message.setAccountName("a@x.ru");
        dao(MailMessage.class).create(message);
        UpdateSnoozeDbCmd.Params params = new UpdateSnoozeDbCmd.Params("a@x.ru", "m3", 5000L);
        // The first update on a message with no snooze answers 0, the previous value. The second
        // answers 5000, the value the first one set. Looking up the same id under another account
        // finds no message and answers -1.
        assertEquals(0L, new UpdateSnoozeDbCmd(context, params).execute(provider).getOrThrow().getData());
        assertEquals(5000L, new UpdateSnoozeDbCmd(context, new UpdateSnoozeDbCmd.Params("a@x.ru", "m3", 0L)).execute(provider).getOrThrow().getData());
        assertEquals(-1L, new UpdateSnoozeDbCmd(context, new UpdateSnoozeDbCmd.Params("b@x.ru", "m3", 1L)).execute(provider).getOrThrow().getData());
    }

    @Test
    public void pushUpdatesTouchOnlyTheMessageOfThatProfile() throws Exception {
        Dao<NewMailPush, Integer> pushes = dao(NewMailPush.class);
        // Raw SQL fills the notification row directly with reply_selected and both counters at 0.
        // The same message id is stored for two profiles, so the commands must choose the row by
        // profile.
        String insert = "INSERT INTO notification (message_id, profile_id, folder_id, reply_selected, last_request_time, request_executed_counter) VALUES (?, ?, ?, 0, 0, 0)";
        pushes.executeRaw(insert, "m1", "a@x.ru", "0");
        pushes.executeRaw(insert, "m1", "b@x.ru", "0");

        assertEquals(1, run(new ChangeFolderInPushCommand(context, new MovePush("m1", "a@x.ru", 500L))));
        assertEquals(1, run(new MarkPushHasSelectedSmartReply(context, new MarkPushHasSelectedSmartReply.Params("a@x.ru", "m1"))));
        assertEquals(0, run(new MarkPushHasSelectedSmartReply(context, new MarkPushHasSelectedSmartReply.Params("c@x.ru", "m1"))));

        NewMailPush moved = pushes.queryBuilder().where().eq("profile_id", "a@x.ru").queryForFirst();
        assertEquals(500L, moved.getFolderId());
        assertTrue(moved.isReplySelected());
        NewMailPush other = pushes.queryBuilder().where().eq("profile_id", "b@x.ru").queryForFirst();
        assertEquals(0L, other.getFolderId());
        assertFalse(other.isReplySelected());
    }

    @Test
    public void clearingAdsParametersEmptiesTheTable() throws Exception {
        Dao<AdvertisingParameters, Integer> parameters = dao(AdvertisingParameters.class);
        // Ads rows are inserted by raw SQL with explicit ids 1 and 2 and zero ttl and refresh
        // time.
        String insert = "INSERT INTO ads_parameters (_id, segment, ttl, last_refresh) VALUES (?, ?, 0, 0)";
        parameters.executeRaw(insert, "1", "a");
        parameters.executeRaw(insert, "2", "b");
        // run already asserts an OK status; the count is not checked here, only that the table
        // ends empty.
        run(new ClearAdsParametersCommand(context));
        assertEquals(0, parameters.countOf());
    }

    @Test
    public void errorResponseIsNotOk() {
        // A response built from an exception fails statusOK. Passing null also gives false rather
        // than throwing.
        CommandResult.CommonResponse<Object, Integer> error = new CommandResult.CommonResponse<>(new java.sql.SQLException("x"));
        assertFalse(DatabaseCommandBase.statusOK(error));
        assertFalse(DatabaseCommandBase.statusOK(null));
    }
}
