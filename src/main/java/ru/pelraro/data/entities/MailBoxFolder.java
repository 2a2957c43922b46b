/*
 * Stores one folder of a mail account as a row of the folder table, keyed by a generated row
 * number, with its server id and account forming a unique pair. Beside counts and tree data it
 * keeps the modification marks and last message id of a sync, held through plain getters and
 * setters. The class can be parceled through Java serialization of the whole object, or copied
 * field by field. Static helpers give the thread rule, the analytics name and the inbox name, and
 * ordering compares ids only.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.EnumHolderType;
import ru.pelraro.logic.content.BaseFolder;

/**
 * A folder of a mailbox account: its counts, the server marks of the last sync, and where it
 * stands in the folder tree.
 */
@DatabaseTable(tableName = MailBoxFolder.TABLE_NAME)
public class MailBoxFolder implements Identifier<Long>, Serializable, Comparable<MailBoxFolder>, BaseFolder, Parcelable {

    public static final String TABLE_NAME = "folder";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.folder";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.folder";

    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_PARENT = "parent";
    public static final String COL_NAME_ACCESS_RESTRICTED = "access_restricted";
    public static final String COL_NAME_COLLECTOR_ID = "collector_id";
    public static final String COL_NAME_SYNCED = "synced";
    public static final String COL_NAME_SERVER_LAST_MODIFIED = "server_last_modified";
    public static final String COL_NAME_MESSAGES_LAST_MODIFIED = "messages_last_modified";
    public static final String COL_NAME_SERVER_LAST_MESSAGE_ID = "server_last_message_id";
    public static final String COL_NAME_NESTING_LEVEL = "folder_nesting_level";
    public static final String COL_NAME_OWNER = "owner";
    public static final String COL_NAME_SYSTEM = "system";
    public static final String COL_NAME_ROW = "row_key";

    /**
     * The only id for which getName supplies a name of its own.
     */
    private static final long INCOMING_ID = 0L;

    // The row's own key: folder ids repeat across accounts (each has its Inbox 0), so a folder is
    // one account's folder of that id.
    @DatabaseField(columnName = COL_NAME_ROW, generatedId = true)
    private Long mRow;
    /**
     * uniqueCombo puts one unique constraint on id and account together. Id 0 may exist once per
     * account, but a second id 0 for the same account is rejected on insert.
     */
    @DatabaseField(columnName = COL_NAME_ID, uniqueCombo = true)
    private Long mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
    private int mMessagesCount;
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT)
    private int mUnreadCount;
    /**
     * -1 means top level. isSubFolder tests parentId >= 0, so a parent of 0 already makes a sub
     * folder, while -1 or any other negative value does not.
     */
    @DatabaseField(columnName = COL_NAME_PARENT)
    private long mParentId = -1L;
    @DatabaseField(columnName = COL_NAME_ACCESS_RESTRICTED)
    private boolean mAccessRestricted;
    @DatabaseField(columnName = COL_NAME_COLLECTOR_ID)
    private long mCollectorId;
    /**
     * New folders start out as synced; a row read from the base gets the stored value instead.
     */
    @DatabaseField(columnName = COL_NAME_SYNCED)
    private boolean mSynced = true;
    /**
     * These sync marks are kept as given; this class never compares or changes them.
     */
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MODIFIED)
    private long mServerLastModified;
    @DatabaseField(columnName = COL_NAME_MESSAGES_LAST_MODIFIED)
    private long mMessagesLastModified;
    @DatabaseField(columnName = COL_NAME_SERVER_LAST_MESSAGE_ID)
    private String mServerLastMessageId;
    @DatabaseField(columnName = COL_NAME_NESTING_LEVEL)
    private int mNestingLevel;
    @DatabaseField(columnName = COL_NAME_OWNER)
    private String mOwner;
    @DatabaseField(columnName = COL_NAME_SYSTEM)
    private boolean mSystem;

    // Kind of row when the folder is listed; not stored.
    private EnumHolderType mType = EnumHolderType.FOLDER;

    public MailBoxFolder() {
        // для orm
    }

    /**
     * A folder goes into a parcel as its serialized form (the advanced search's picked folder).
     */
    public static final Creator<MailBoxFolder> CREATOR = new Creator<MailBoxFolder>() {
        @Override
        public MailBoxFolder createFromParcel(Parcel in) {
            // readSerializable rebuilds a new object through Java serialization, so every
            // non-transient field comes back, including the unstored mType and the row key.
            return (MailBoxFolder) in.readSerializable();
        }

        @Override
        public MailBoxFolder[] newArray(int size) {
            return new MailBoxFolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies each field, row key included, so the copy stands for the same stored row, while edits
     * to it leave the original object unchanged.
     */
    public MailBoxFolder(MailBoxFolder other) {
        mRow = other.mRow;
        mId = other.mId;
        mAccount = other.mAccount;
        mName = other.mName;
        mMessagesCount = other.mMessagesCount;
        mUnreadCount = other.mUnreadCount;
        mParentId = other.mParentId;
        mAccessRestricted = other.mAccessRestricted;
        mCollectorId = other.mCollectorId;
        mSynced = other.mSynced;
        mServerLastModified = other.mServerLastModified;
        mMessagesLastModified = other.mMessagesLastModified;
        mServerLastMessageId = other.mServerLastMessageId;
        mNestingLevel = other.mNestingLevel;
        mOwner = other.mOwner;
        mSystem = other.mSystem;
        mType = other.mType;
    }

    /**
     * Name of the folder for analytics events.
     */
    public static String getStatisticName(long folderId) {
        // The id written in decimal: 0 gives "0" and -1 gives "-1".
        return String.valueOf(folderId);
    }

    /**
     * Threads are shown in folders with a stored, non-negative id, but for the folders whose
     * letters the thread screen leaves out (ThreadMessagesStrategy): their letters are listed one
     * by one.
     */
    public static boolean isThreadEnabled(long folderId) {
        // Any negative id returns false, as do the five listed ids. For example, -1 gives false, 0
        // gives true and 950 gives false.
        return folderId >= 0 && folderId != 500002L && folderId != 950L && folderId != 500001L
                && folderId != 500006L && folderId != 500009L;
    }

    /**
     * Name of a folder the app names itself; null for folders named by the server.
     */
    public static String getName(Context context, long folderId) {
        // Only id 0 maps to the localized inbox label; every other id gives null, so callers need
        // a fallback.
        return folderId == INCOMING_ID ? context.getString(com.my.mail.R.string.mailbox_incoming) : null;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public void setId(Long id) {
        mId = id;
    }

    /**
     * The stored row of the folder (null until it is stored).
     */
    public Long getRow() {
        return mRow;
    }

    /**
     * Normally set by ORMLite on insert; setting it by hand makes the object stand for that row.
     */
    public void setRow(Long row) {
        mRow = row;
    }

    public String getAccountName() {
        return mAccount;
    }

    public void setAccountName(String account) {
        mAccount = account;
    }

    public String getName() {
        return mName;
    }

    public String getName(Context context) {
        // The server name wins, and the app's name applies only when it is null. A folder with no
        // id is looked up as -1, which getName maps to null. So an unnamed folder 0 shows the
        // inbox label, while an unnamed folder without an id gives null.
        return mName != null ? mName : getName(context, mId == null ? -1L : mId);
    }

    public void setName(String name) {
        mName = name;
    }

    public int getMessagesCount() {
        return mMessagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        mMessagesCount = messagesCount;
    }

    public int getUnreadMessagesCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public boolean isSubFolder() {
        return mParentId >= 0;
    }

    public void setParentId(long parentId) {
        mParentId = parentId;
    }

    public boolean isSystem() {
        return mSystem;
    }

    public void setSystem(boolean system) {
        mSystem = system;
    }

    public boolean isAccessRestricted() {
        return mAccessRestricted;
    }

    public void setAccessRestricted(boolean accessRestricted) {
        mAccessRestricted = accessRestricted;
    }

    /**
     * The folder's access as a type: 1 while it is restricted (its password is asked), else 0.
     */
    public int getAccessType() {
        return mAccessRestricted ? 1 : 0;
    }

    public void setAccessType(int accessType) {
        // Only 1 sets the restriction; 0, 2 or any other value clears it, so getAccessType gives
        // back only 1 or 0.
        mAccessRestricted = accessType == 1;
    }

    public long getCollectorId() {
        return mCollectorId;
    }

    public boolean isSynced() {
        return mSynced;
    }

    public long getServerLastModified() {
        return mServerLastModified;
    }

    public void setServerLastModified(long serverLastModified) {
        mServerLastModified = serverLastModified;
    }

    public long getMessagesLastModified() {
        return mMessagesLastModified;
    }

    public void setMessagesLastModified(long messagesLastModified) {
        mMessagesLastModified = messagesLastModified;
    }

    public String getServerLastMessageId() {
        return mServerLastMessageId;
    }

    public void setServerLastMessageId(String serverLastMessageId) {
        mServerLastMessageId = serverLastMessageId;
    }

    public int getNestingLevel() {
        return mNestingLevel;
    }

    public EnumHolderType getType() {
        return mType;
    }

    @Override
    public int compareTo(MailBoxFolder other) {
        // Compares by id alone, counting a null id as 0. So a folder without an id equals the
        // inbox, and folders of two accounts with the same id compare as equal. Long.compare
        // avoids the overflow a subtraction could cause.
        return Long.compare(mId == null ? 0L : mId, other.mId == null ? 0L : other.mId);
    }
}
