/*
 * ORMLite-mapped row of the notification table. The ORM builds rows through the no-argument
 * constructor and fills the annotated fields directly. Code that shows a push creates a row from
 * the message id, profile id and folder instead. For a row made that way, the reply flag, request
 * time and counter start at false and zero, and the category at null. The getters read the stored
 * values back.
 */
package ru.pelraro.util.push;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * A shown new-mail notification, one row per message and profile, with the state of its smart
 * reply requests.
 */
@DatabaseTable(tableName = NewMailPush.TABLE_NAME)
public class NewMailPush {

    /**
     * Column names are public constants so that queries can name columns without repeating the
     * strings.
     */
    public static final String TABLE_NAME = "notification";
    public static final String COL_NAME_MESSAGE_ID = "message_id";
    public static final String COL_NAME_PROFILE_ID = "profile_id";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_REPLY_SELECTED = "reply_selected";
    public static final String COL_NAME_LAST_REQUEST_TIME = "last_request_time";
    public static final String COL_NAME_REQUEST_EXECUTED_COUNTER = "request_executed_counter";
    public static final String COL_NAME_MAIL_CATEGORY = "mail_category";

    /**
     * Filled in by the database on insert; null until the row has been created.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    private String mMessageId;
    @DatabaseField(columnName = COL_NAME_PROFILE_ID)
    private String mProfileId;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;
    @DatabaseField(columnName = COL_NAME_REPLY_SELECTED)
    private boolean mReplySelected;
    @DatabaseField(columnName = COL_NAME_LAST_REQUEST_TIME)
    private long mLastRequestTime;
    @DatabaseField(columnName = COL_NAME_REQUEST_EXECUTED_COUNTER)
    private int mRequestExecutedCount;
    /**
     * ORMLite stores an enum by its name unless the field says otherwise.
     */
    @DatabaseField(columnName = COL_NAME_MAIL_CATEGORY)
    private MailItemTransactionCategory mMailCategory;

    public NewMailPush() {
        // для orm
    }

    /**
     * The row of a new-mail notification just shown for the message of the profile, in its folder.
     */
    public NewMailPush(String messageId, String profileId, long folderId) {
        // The folder is stored as given; a caller without a folder passes 0.
        mMessageId = messageId;
        mProfileId = profileId;
        mFolderId = folderId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getProfileId() {
        return mProfileId;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public boolean isReplySelected() {
        return mReplySelected;
    }

    public int getRequestExecutedCount() {
        return mRequestExecutedCount;
    }

    public MailItemTransactionCategory getMailCategory() {
        return mMailCategory;
    }
}
