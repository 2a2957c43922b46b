/*
 * Records, as a row of karma_unsubscribe_info, the account, message and sender of an unsubscribe
 * that still has to be synced. It exposes its generated id through Identifier, and copy builds a
 * new unsaved row with the same values.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;

/**
 * A message whose sender the user unsubscribed from, kept until the unsubscribe is synced.
 * Columns as KarmaTablesMigration creates them.
 */
@DatabaseTable(tableName = KarmaUnsubscribeInfo.TABLE_NAME)
public class KarmaUnsubscribeInfo implements Identifier<Integer>, Serializable, Copyable<KarmaUnsubscribeInfo> {

    public static final String TABLE_NAME = "karma_unsubscribe_info";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_SENDER = "sender";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_MESSAGE_ID = "message_id";

    /**
     * Filled by ORMLite on insert; it is null on objects made by the constructors or by copy.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Integer mId;
    @DatabaseField(columnName = COL_NAME_SENDER)
    private String mSender;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    private String mMessageId;

    public KarmaUnsubscribeInfo() {
        // для orm
    }

    /**
     * The parameters come as account, message id, sender, which is not field order. copy passes
     * them in this same order, so keep the two in step.
     */
    public KarmaUnsubscribeInfo(String account, String messageId, String sender) {
        mAccount = account;
        mMessageId = messageId;
        mSender = sender;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public String getSender() {
        return mSender;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getMessageId() {
        return mMessageId;
    }

    /**
     * The copy has no id yet, so inserting it makes a new row.
     */
    @Override
    public KarmaUnsubscribeInfo copy() {
        return new KarmaUnsubscribeInfo(mAccount, mMessageId, mSender);
    }
}
