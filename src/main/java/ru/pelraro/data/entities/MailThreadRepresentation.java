/*
 * Stores one row per thread and folder through ORMLite, and carries that row between screens as a
 * Parcel. The thread is a foreign reference to a MailThread row, and its id also serves as the
 * list item's id. The Parcel constructor and writeToParcel must read and write the fields in the
 * same order, so a field added to one must be added to the other at the same position. The
 * attachment list is never stored or parcelled, so it has to be filled again after loading or
 * unparcelling. acceptVisitor lets list code build its row through the visitor without checking
 * the concrete type.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderListValidator;
import ru.pelraro.logic.content.MailItem2;

/**
 * How a thread stands in one folder: its subject, sender, last message and counters there.
 */
@DatabaseTable(tableName = MailThreadRepresentation.TABLE_NAME)
public class MailThreadRepresentation implements RawId<Integer>, MailThreadItem<MailThreadRepresentation>, MailItem2<Object>, Serializable,
        Parcelable {

    public static final String TABLE_NAME = "mail_thread_representation";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation";
    /**
     * getContentUri(String) extends this base with "account" and the account name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_MAIL_THREAD = "mail_thread";
    public static final String COL_NAME_LAST = "last";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_FROM = "from_full";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_UNREAD = "is_unread";
    public static final String COL_NAME_FLAGGED = "is_flagged";
    public static final String COL_NAME_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_CHANGES = "changes";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_MAIL_PAYMENTS_META = "meta_mail_payments";
    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_SNIPPET = "snippet";

    /**
     * Stays null until the database assigns an id on the first insert. That is why it is an
     * Integer and not an int.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Integer mGeneratedId;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;
    /**
     * Loading a representation also loads its MailThread row. The refresh stops one level down, so
     * the thread's own foreign fields are not loaded in turn.
     */
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD, foreign = true, foreignAutoRefresh = true,
            maxForeignAutoRefreshLevel = 1)
    private MailThread mMailThread;
    @DatabaseField(columnName = COL_NAME_LAST)
    private String mLastMessageId;
    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;
    /**
     * Stored as epoch milliseconds. It starts at 0 rather than null because writeToParcel calls
     * getTime on it. A value passed to setDate must therefore not be null.
     */
    @DatabaseField(columnName = COL_NAME_DATE, dataType = DataType.DATE_LONG)
    private Date mDate = new Date(0);
    @DatabaseField(columnName = COL_NAME_UNREAD)
    private boolean mUnread;
    @DatabaseField(columnName = COL_NAME_FLAGGED)
    private boolean mFlagged;
    @DatabaseField(columnName = COL_NAME_NEWSLETTER)
    private boolean mNewsletter;
    @DatabaseField(columnName = COL_NAME_CHANGES)
    private int mChanges;
    @DatabaseField(columnName = COL_NAME_UNREAD_COUNT)
    private int mUnreadCount;
    /**
     * Defaults to the text "[]" rather than null, so getMailPaymentsMeta returns a string even for
     * a row that never had the column set.
     */
    @DatabaseField(columnName = COL_NAME_MAIL_PAYMENTS_META)
    private String mMailPaymentsMeta = "[]";
    @DatabaseField(columnName = COL_NAME_ATTACHMENTS_COUNT)
    private int mAttachmentsCount;
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY)
    private MailItemTransactionCategory mTransactionCategory;
    @DatabaseField(columnName = COL_NAME_SNIPPET)
    private String mSnippet;

    public MailThreadRepresentation() {
        // для orm
    }

    /**
     * A shallow copy: the new object shares the same Date and MailThread instances. The attachment
     * list is not copied, so the copy starts with an empty list.
     */
    public MailThreadRepresentation(MailThreadRepresentation other) {
        mGeneratedId = other.mGeneratedId;
        mFolderId = other.mFolderId;
        mMailThread = other.mMailThread;
        mLastMessageId = other.mLastMessageId;
        mSubject = other.mSubject;
        mFrom = other.mFrom;
        mDate = other.mDate;
        mUnread = other.mUnread;
        mFlagged = other.mFlagged;
        mNewsletter = other.mNewsletter;
        mChanges = other.mChanges;
        mUnreadCount = other.mUnreadCount;
        mMailPaymentsMeta = other.mMailPaymentsMeta;
        mAttachmentsCount = other.mAttachmentsCount;
        mTransactionCategory = other.mTransactionCategory;
        mSnippet = other.mSnippet;
    }

    /**
     * The thread screen takes its thread as a parcel ("thread_representation"); the thread goes
     * as its own parcel, without its other folders' representations.
     */
    protected MailThreadRepresentation(Parcel in) {
        // readValue is paired with writeValue so that a null id, as on a row never inserted,
        // survives the round trip.
        mGeneratedId = (Integer) in.readValue(Integer.class.getClassLoader());
        mFolderId = in.readLong();
        // The thread comes back as a separate MailThread instance, so it is not the object the
        // sender held.
        mMailThread = in.readParcelable(MailThread.class.getClassLoader());
        mLastMessageId = in.readString();
        mSubject = in.readString();
        mFrom = in.readString();
        // The date is rebuilt from the milliseconds written by writeToParcel. An unset date
        // arrives as the epoch, not as null.
        mDate = new Date(in.readLong());
        // These three flags travel as ints, written as 1 or 0. Any nonzero value reads back as
        // true.
        mUnread = in.readInt() != 0;
        mFlagged = in.readInt() != 0;
        mNewsletter = in.readInt() != 0;
        mChanges = in.readInt();
        mUnreadCount = in.readInt();
        mMailPaymentsMeta = in.readString();
        mAttachmentsCount = in.readInt();
        // The category travels as a Serializable, so a null category writes and reads back as
        // null.
        mTransactionCategory = (MailItemTransactionCategory) in.readSerializable();
        mSnippet = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, which lets a null id be written; readValue in
        // the Parcel constructor depends on that tag.
        dest.writeValue(mGeneratedId);
        dest.writeLong(mFolderId);
        dest.writeParcelable(mMailThread, flags);
        dest.writeString(mLastMessageId);
        dest.writeString(mSubject);
        dest.writeString(mFrom);
        // Throws NullPointerException if mDate has been set to null, so the date must stay
        // non-null before parcelling.
        dest.writeLong(mDate.getTime());
        dest.writeInt(mUnread ? 1 : 0);
        dest.writeInt(mFlagged ? 1 : 0);
        dest.writeInt(mNewsletter ? 1 : 0);
        dest.writeInt(mChanges);
        dest.writeInt(mUnreadCount);
        dest.writeString(mMailPaymentsMeta);
        dest.writeInt(mAttachmentsCount);
        // This position must match the readSerializable call in the Parcel constructor, after the
        // attachment count and before the snippet.
        dest.writeSerializable(mTransactionCategory);
        dest.writeString(mSnippet);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static field by name, so it must stay public
     * and be named CREATOR.
     */
    public static final Creator<MailThreadRepresentation> CREATOR = new Creator<MailThreadRepresentation>() {
        @Override
        public MailThreadRepresentation createFromParcel(Parcel in) {
            return new MailThreadRepresentation(in);
        }

        @Override
        public MailThreadRepresentation[] newArray(int size) {
            return new MailThreadRepresentation[size];
        }
    };

    /**
     * Uri of the account's thread list, notified when its threads change.
     */
    public static Uri getContentUri(String account) {
        return CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(account).build();
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    @Override
    public void setGeneratedId(Integer generatedId) {
        mGeneratedId = generatedId;
    }

    /**
     * The string id of the thread this stands for, or null without a thread.
     */
    @Override
    public String getMailThreadId() {
        return mMailThread == null ? null : mMailThread.getId();
    }

    @Override
    public long getFolderId() {
        return mFolderId;
    }

    /**
     * Only changes this object; the row stays in its old folder until it is saved again.
     */
    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    public MailThread getMailThread() {
        return mMailThread;
    }

    /**
     * Also changes what getMailThreadId and getId return, since both read the id from this thread.
     * A null thread makes both return null.
     */
    public void setMailThread(MailThread mailThread) {
        mMailThread = mailThread;
    }

    public String getLastMessageId() {
        return mLastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        mLastMessageId = lastMessageId;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    @Override
    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }

    @Override
    public boolean isFlagged() {
        return mFlagged;
    }

    public void setFlagged(boolean flagged) {
        mFlagged = flagged;
    }

    public boolean isNewsletter() {
        return mNewsletter;
    }

    public void setNewsletter(boolean newsletter) {
        mNewsletter = newsletter;
    }

    public int getChanges() {
        return mChanges;
    }

    /**
     * Kept as a plain counter; it is never changed except through this setter.
     */
    public void setChanges(int changes) {
        mChanges = changes;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    @Override
    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    public void setMailPaymentsMeta(String mailPaymentsMeta) {
        mMailPaymentsMeta = mailPaymentsMeta;
    }

    public int getAttachmentsCount() {
        return mAttachmentsCount;
    }

    public void setAttachmentsCount(int attachmentsCount) {
        mAttachmentsCount = attachmentsCount;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    /**
     * A thread row is known by its thread's server id: the list's selection hands these ids to the
     * thread edits (ThreadEditorFactory), which look the threads up by them.
     */
    @Override
    public Object getId() {
        return getMailThreadId();
    }

    @Override
    public String getMailMessageId() {
        // The thread's last message id stands in for the message id here, so code that expects a
        // message id gets the latest letter of the thread.
        return mLastMessageId;
    }

    @Override
    public boolean isThreadRepresentation() {
        // Always returns true for this class. This lets list code tell a thread row apart from a
        // single letter without an instanceof check.
        return true;
    }

    @Override
    public long getSendDate() {
        // Always returns 0, because a thread row keeps no send date; only mDate carries a time.
        return 0;
    }

    @Override
    public boolean hasAttach() {
        // Worked out from the stored count rather than from mAttaches. For example, a count of 3
        // gives true even while the list is still empty. A count of 0 gives false.
        return mAttachmentsCount > 0;
    }

    @Override
    public int getAttachesCount() {
        // Returns the stored column value, which can differ from getAttaches().size() until the
        // list is loaded.
        return mAttachmentsCount;
    }

    /**
     * Loaded for the list row, not stored with the representation.
     */
    private transient List<AttachInformation> mAttaches = new ArrayList<>();

    @Override
    public List<AttachInformation> getAttaches() {
        return mAttaches;
    }

    @Override
    public void setAttaches(List<AttachInformation> attaches) {
        // Stores the given list itself, without copying it. Passing null makes getAttaches return
        // null.
        mAttaches = attaches;
    }

    @Override
    public <R> R acceptVisitor(FolderListValidator<R> visitor) {
        // The visitor picks its representation handling through this call, which it returns as is.
        // Single letters would call a different method on the same visitor.
        return visitor.createRepresentationItem(this);
    }
}
