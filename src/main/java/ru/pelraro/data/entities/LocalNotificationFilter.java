/*
 * Maps a muted sender of an account to a row of local_notification_filter. It offers getters and
 * setters for both values and exposes the generated key through RawId.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A sender whose new-mail notifications are muted for an account.
 */
@DatabaseTable(tableName = LocalNotificationFilter.TABLE_NAME)
public class LocalNotificationFilter implements RawId<Integer> {

    public static final String TABLE_NAME = "local_notification_filter";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_SENDER = "sender";

    /**
     * ORMLite generates this in the _id column on insert. It is null until the row is stored, and
     * setGeneratedId can set it by hand.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_SENDER)
    private String mSenderName;

    public LocalNotificationFilter() {
        // для orm
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    @Override
    public void setGeneratedId(Integer id) {
        mGeneratedId = id;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public void setSenderName(String senderName) {
        mSenderName = senderName;
    }
}
