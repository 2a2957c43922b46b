package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;

/**
 * A snooze change of a message for a login that still has to reach the server: the new snooze
 * date, the one it replaces, and whether the snooze is removed.
 */
@DatabaseTable(tableName = ChangeSnoozeSyncInfo.TABLE_NAME)
public class ChangeSnoozeSyncInfo implements Identifier<Integer>, Serializable, Copyable<ChangeSnoozeSyncInfo> {

    public static final String TABLE_NAME = "change_snooze_sync_info";

    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_MESSAGE_ID = "message_id";
    private static final String COL_NAME_DATE = "date";
    private static final String COL_NAME_PREV_DATE = "prev_date";
    private static final String COL_NAME_NEED_REMOVE = "need_remove";

    @DatabaseField(columnName = "id", generatedId = true)
    private Integer mId;
    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    private String mMessageId;
    @DatabaseField(columnName = COL_NAME_DATE)
    private long mDate;
    @DatabaseField(columnName = COL_NAME_PREV_DATE)
    private long mPrevDate;
    @DatabaseField(columnName = COL_NAME_NEED_REMOVE)
    private boolean mNeedRemove;

    public ChangeSnoozeSyncInfo() {
        // для orm
    }

    public ChangeSnoozeSyncInfo(String login, String messageId, long date, long prevDate, boolean needRemove) {
        mLogin = login;
        mMessageId = messageId;
        mDate = date;
        mPrevDate = prevDate;
        mNeedRemove = needRemove;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public long getDate() {
        return mDate;
    }

    public long getPrevDate() {
        return mPrevDate;
    }

    public boolean getNeedRemove() {
        return mNeedRemove;
    }

    /**
     * The copy has no id yet, so inserting it makes a new row.
     */
    @Override
    public ChangeSnoozeSyncInfo copy() {
        return new ChangeSnoozeSyncInfo(mLogin, mMessageId, mDate, mPrevDate, mNeedRemove);
    }
}
