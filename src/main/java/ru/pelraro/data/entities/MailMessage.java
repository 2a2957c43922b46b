/*
 * Maps one row of the mail_message table through ORMLite field annotations and hands that row to
 * the folder list through the interfaces it implements. Two identities live side by side: a
 * database-generated integer key and the string message id, which both getId and getMailMessageId
 * return. Attachment data is split: the stored count answers hasAttach and getAttachesCount, while
 * the list of attachment details lives only in memory. The list builds a row for it through
 * acceptVisitor, which calls back into the visitor with this message.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.j256.ormlite.field.DataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderListValidator;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItem2;

/**
 * A message as it stands in a folder's list: its sender, flags and the thread it belongs to.
 */
@DatabaseTable(tableName = MailMessage.TABLE_NAME)
public class MailMessage implements Identifier<String>, RawId<Integer>, MailThreadItem<MailMessage>, MailItem2<String>, Serializable {

    public static final String TABLE_NAME = "mail_message";

    /**
     * MIME types in the Android content-provider form: the item type is for one row and the dir
     * type for a set of rows, and both name this table.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_GENERATED_ID = "id";
    /**
     * The string message id is stored under _id, the column name Android's cursor adapters look
     * for, while the integer key sits in the id column.
     */
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FOLDER = "mFolder";
    public static final String COL_NAME_MAIL_THREAD_ID = "mail_thread_id";
    public static final String COL_NAME_FROM = "from_full";
    public static final String COL_NAME_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_CHANGES = "changes";
    public static final String COL_NAME_MAIL_PAYMENTS_META = "meta_mail_payments";
    public static final String COL_NAME_ORDER_STATUS = "order_status";
    public static final String COL_NAME_ORDER_EXTEND_STATUS = "order_extend_status";
    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_DATE = "date";
    public static final String COL_NAME_SEND_DATE = "send_date";
    /**
     * The unread state is stored in the column is_new, so queries for unread messages must filter
     * on that name.
     */
    public static final String COL_NAME_UNREAD = "is_new";
    public static final String COL_NAME_FLAGGED = "is_flagged";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_SNIPPET = "snippet";

    /**
     * Row key that the database assigns on insert, so it is null on a message that has not been
     * stored yet.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * Indexed for lookups but not declared unique, so the table itself does not stop two rows from
     * holding the same message id.
     */
    @DatabaseField(columnName = COL_NAME_ID, index = true)
    private String mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_FOLDER)
    private long mFolder;
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD_ID)
    private String mMailThreadId;
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;
    @DatabaseField(columnName = COL_NAME_NEWSLETTER)
    private boolean mNewsletter;
    @DatabaseField(columnName = COL_NAME_CHANGES)
    private int mChanges;
    /**
     * Defaults to "[]" rather than null, so a message built in code without payment data still
     * gives getMailPaymentsMeta a non-null string.
     */
    @DatabaseField(columnName = COL_NAME_MAIL_PAYMENTS_META)
    private String mMailPaymentsMeta = "[]";
    @DatabaseField(columnName = COL_NAME_ORDER_STATUS)
    private String mOrderStatus;
    @DatabaseField(columnName = COL_NAME_ORDER_EXTEND_STATUS)
    private String mOrderExtendStatus;
    @DatabaseField(columnName = COL_NAME_ATTACHMENTS_COUNT)
    private int mAttachmentsCount;
    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;
    /**
     * Stored as milliseconds in a long column (DATE_LONG), and the epoch default keeps getDate
     * non-null for a message built without a date.
     */
    @DatabaseField(columnName = COL_NAME_DATE, dataType = DataType.DATE_LONG)
    private Date mDate = new Date(0);
    /**
     * The send date is a plain long, while the list date above is a Date; both end up as numbers
     * in the table.
     */
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_UNREAD)
    private boolean mUnread;
    @DatabaseField(columnName = COL_NAME_FLAGGED)
    private boolean mFlagged;
    // 0 when the message is not snoozed
    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY)
    private MailItemTransactionCategory mTransactionCategory;
    @DatabaseField(columnName = COL_NAME_SNIPPET)
    private String mSnippet;

    public MailMessage() {
        // для orm
    }

    /**
     * Uri of the account's message list, notified when its messages change.
     */
    public static Uri getContentUri(String account) {
        // The account goes in through appendEncodedPath, so it is added as given, without
        // percent-encoding; for the account "a" the result ends in mail_message/account/a.
        return CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(account).build();
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    @Override
    public void setGeneratedId(Integer generatedId) {
        mGeneratedId = generatedId;
    }

    public String getAccountName() {
        return mAccount;
    }

    public void setAccountName(String account) {
        mAccount = account;
    }

    @Override
    public long getFolderId() {
        return mFolder;
    }

    public void setFolderId(long folderId) {
        mFolder = folderId;
    }

    @Override
    public String getMailThreadId() {
        return mMailThreadId;
    }

    public void setMailThreadId(String mailThreadId) {
        mMailThreadId = mailThreadId;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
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

    public void setChanges(int changes) {
        mChanges = changes;
    }

    @Override
    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    public void setMailPaymentsMeta(String mailPaymentsMeta) {
        mMailPaymentsMeta = mailPaymentsMeta;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public String getOrderExtendStatus() {
        return mOrderExtendStatus;
    }

    public void setOrderExtendStatus(String orderExtendStatus) {
        mOrderExtendStatus = orderExtendStatus;
    }

    public int getAttachmentsCount() {
        return mAttachmentsCount;
    }

    public void setAttachmentsCount(int attachmentsCount) {
        mAttachmentsCount = attachmentsCount;
    }

    /**
     * Returns the same string id as getId, because for a single message the list's message id is
     * the row's own id.
     */
    @Override
    public String getMailMessageId() {
        return mId;
    }

    @Override
    public boolean isThreadRepresentation() {
        return false;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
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

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    public void setSnoozeDate(long snoozeDate) {
        mSnoozeDate = snoozeDate;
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
     * Answers from the stored count, not from the in-memory attachment list, so the answer stays
     * right even when that list was never loaded.
     */
    @Override
    public boolean hasAttach() {
        return mAttachmentsCount > 0;
    }

    @Override
    public int getAttachesCount() {
        return mAttachmentsCount;
    }

    /**
     * Loaded for the list row, not stored with the message.
     */
    private transient List<AttachInformation> mAttaches = new ArrayList<>();

    /**
     * Returns the live list, so any change made through it changes this message's list.
     */
    @Override
    public List<AttachInformation> getAttaches() {
        return mAttaches;
    }

    /**
     * Replaces the reference without copying, so the caller's list becomes this message's list.
     */
    @Override
    public void setAttaches(List<AttachInformation> attaches) {
        mAttaches = attaches;
    }

    @Override
    public <R> R acceptVisitor(FolderListValidator<R> visitor) {
        // Double dispatch: the visitor's message branch builds the result without a type check
        // here, and R is whatever that branch returns.
        return visitor.createMessageItem(this);
    }
}
