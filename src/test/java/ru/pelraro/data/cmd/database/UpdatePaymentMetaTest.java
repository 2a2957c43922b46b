/*
 * Checks how UpdatePaymentMetaInMessageCmd merges a new status into the payments-meta JSON array
 * stored on a message. statusAfter saves a message whose meta has an "other" entry at array
 * position 0 and a "payment" entry at position 1. It runs the command for type PAYMENT with index
 * 0, then reloads the message and returns the status at position 1. The two tests show that a
 * "default" status is replaced, while "success" stays.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class UpdatePaymentMetaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call fetches the OrmLite DAO for MailMessage from the mailbox content database helper.
     */
    private Dao<MailMessage, String> messages() throws Exception {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(MailMessage.class);
    }

    /**
     * The old status also serves as the message id, so the two tests write distinct rows, and
     * createOrUpdate overwrites a row left by an earlier run.
     */
    private String statusAfter(String oldStatus, MailPaymentsMeta.Status newStatus) throws Exception {
        MailMessage message = new MailMessage();
        message.setId(oldStatus);
        message.setAccountName("a@x.ru");
        message.setMailPaymentsMeta("[{\"@type\":\"other\"},{\"@type\":\"payment\",\"status\":\"" + oldStatus + "\"}]");
        messages().createOrUpdate(message);

        // Index 0 with type PAYMENT must reach the payment entry, which sits at array position 1
        // after the "other" entry. The new status goes in as a JSON object built from the enum's
        // JSON value.
        new UpdatePaymentMetaInMessageCmd(context, new UpdatePaymentMetaInMessageCmd.MetaMessageParams("a@x.ru", oldStatus,
                MailPaymentsMeta.Type.PAYMENT, 0, new JSONObject().put("status", newStatus.toJsonValue())))
                .execute(new DefaultExecutorProvider()).getOrThrow();

        // The message is read back by its "_id" column, so the assertions see what was stored, not
        // the in-memory object.
        JSONArray meta = new JSONArray(messages().queryBuilder().where().eq("_id", oldStatus).queryForFirst().getMailPaymentsMeta());
        // The entry that is not a payment must come back unchanged at position 0.
        assertEquals("other", meta.getJSONObject(0).getString("@type"));
        return meta.getJSONObject(1).getString("status");
    }

    @Test
    public void unpaidMetaTakesTheNewStatus() throws Exception {
        // "default" becomes "awaiting".
        assertEquals("awaiting", statusAfter("default", MailPaymentsMeta.Status.AWAITING));
    }

    @Test
    public void paidMetaStaysPaid() throws Exception {
        // An ERROR update leaves a "success" status as it is.
        assertEquals("success", statusAfter("success", MailPaymentsMeta.Status.ERROR));
    }
}
