/*
 * Keeps one category folder's summary row in an ORMLite table, with the column names held as
 * public constants so queries elsewhere use the same strings the field annotations map. The
 * database fills the id on insert, and both getId and the RawId getter read that one field. The
 * folder list gets at the row only through acceptVisitor, which picks the visitor's meta thread
 * branch and returns what that branch builds.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.FolderListValidator;
import ru.pelraro.logic.content.MailItem2;

/**
 * A meta thread: the letters of one category folder (socials, mailings, discounts) shown as a
 * single row of the list, with its newest letter, the date of that letter in seconds, how many
 * letters it holds and whether any of them is unread.
 */
@DatabaseTable(tableName = MetaThread.TABLE_NAME)
public class MetaThread implements RawId<Long>, MailItem2<Long>, Serializable {

    public static final String TABLE_NAME = "meta_thread";

    /**
     * Public so DAO queries and sort orders can name these columns. Renaming a constant renames
     * the column, so rows already stored would no longer be found under the new name.
     */
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_LAST = "last";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_UNREAD = "is_unread";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_NEW_EMAILS_COUNT = "new_emails_count";

    /**
     * A boxed Long, so a row that has not been saved has a null id. With generatedId = true,
     * ORMLite writes the database's new id into this field when the row is created.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Long mGeneratedId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;
    @DatabaseField(columnName = COL_NAME_LAST)
    private String mLastMessageId;
    @DatabaseField(columnName = COL_NAME_DATE)
    private long mDate;
    @DatabaseField(columnName = COL_NAME_UNREAD)
    private boolean mUnread;
    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
    private int mMessagesCount;
    // letters that came since the list was last looked at
    @DatabaseField(columnName = COL_NAME_NEW_EMAILS_COUNT)
    private int mNewEmailsCount;

    /**
     * ORMLite builds each row it reads through this constructor and then sets the annotated
     * fields, so it has to stay public and take no arguments.
     */
    public MetaThread() {
        // для orm
    }

    /**
     * Leaves mGeneratedId null, so an object made here counts as a new row until it is saved.
     */
    public MetaThread(String account, long folderId, String lastMessageId, long date, boolean unread,
            int messagesCount, int newEmailsCount) {
        mAccount = account;
        mFolderId = folderId;
        mLastMessageId = lastMessageId;
        mDate = date;
        mUnread = unread;
        mMessagesCount = messagesCount;
        mNewEmailsCount = newEmailsCount;
    }

    /**
     * Returns the same field as getGeneratedId, so the two can never differ.
     */
    public Long getId() {
        return mGeneratedId;
    }

    @Override
    public Long getGeneratedId() {
        return mGeneratedId;
    }

    @Override
    public void setGeneratedId(Long id) {
        mGeneratedId = id;
    }

    public String getAccount() {
        return mAccount;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public long getDate() {
        return mDate;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public int getNewEmailsCount() {
        return mNewEmailsCount;
    }

    /**
     * Double dispatch: the visitor's return type R passes through unchanged, and the caller never
     * has to test which item type it holds.
     */
    @Override
    public <R> R acceptVisitor(FolderListValidator<R> visitor) {
        return visitor.createMetaThreadItem(this);
    }
}
