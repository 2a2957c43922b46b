/*
 * Maps the full content of one message to the mail_message_content table, with ORMLite columns for
 * addresses, bodies, flags and several meta strings, plus four eagerly loaded foreign collections
 * of attachment kinds. Some meta columns are kept as raw text and parsed on every read:
 * getCategoriesMeta splits a comma list and getTaxiMeta parses JSON, and both build fresh objects
 * on each call. The collection getters copy into new lists and return an empty list when a
 * collection is null. Callers can therefore iterate without null checks, and changes to a returned
 * list never reach the database. The folder id and the server attachment list are not columns and
 * exist only on the in-memory object.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaTaxi;

/**
 * The loaded content of one message: headers, bodies, the sender's signature check and the
 * smart reply flags. One row per message id in an account.
 */
@DatabaseTable(tableName = MailMessageContent.TABLE_NAME)
public class MailMessageContent implements Identifier<String>, RawId<Integer>, Serializable {

    public static final String TABLE_NAME = "mail_message_content";

    /**
     * Content-provider MIME types for one row (item) and for a set of rows (dir) of this table.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message_content";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message_content";
    /**
     * Base Uri of the table; no account segment is added here.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    /**
     * Result of the sender's DKIM signature check.
     */
    public enum Dkim {
        PASS,
        FAIL,
        NEUTRAL,
        NONE
    }

    public static final String COL_NAME_GENERATED_ID = "id";
    /**
     * As in the message list table, _id holds the string message id and id holds the generated
     * integer key.
     */
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_AMP_BODY = "amp_body";
    public static final String COL_NAME_ATTACHLINKS_DUEDATE = "attachlinks_duedate";
    public static final String COL_NAME_ATTACHLINKS_GROUP_ID = "attachlinks_group_id";
    public static final String COL_NAME_BLIND_COPY = "blind_copy";
    public static final String COL_NAME_COPY = "copy";
    public static final String COL_NAME_CAN_UNSUBSCRIBE = "can_unsubscribe";
    public static final String COL_NAME_META_CATEGORIES = "meta_categories";
    public static final String COL_NAME_META = "meta";
    public static final String COL_NAME_DKIM = "dkim";
    public static final String COL_NAME_FORMATTED_HTML_BODY = "formatted_html_body";
    public static final String COL_NAME_FROM = "from";
    public static final String COL_NAME_FROM_FULL = "from_full";
    public static final String COL_NAME_HAS_IMAGES = "has_images";
    public static final String COL_NAME_HAS_INLINE = "has_inline";
    public static final String COL_NAME_IS_FLAGGED = "is_flagged";
    public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_IS_REPLIED = "is_replied";
    public static final String COL_NAME_IS_UNREADED = "is_unreaded";
    public static final String COL_NAME_LET_BODY_HTML = "let_body_html";
    public static final String COL_NAME_LET_BODY_PLAIN = "let_body_plain";
    public static final String COL_NAME_DATE_FULL = "date_full";
    public static final String COL_NAME_NEXT_ID = "next_id";
    public static final String COL_NAME_PREV_ID = "prev_id";
    public static final String COL_NAME_REPLY_ALL_CC = "reply_all_cc";
    public static final String COL_NAME_REPLY_ALL_TO = "reply_all_to";
    public static final String COL_NAME_REPLY_TO = "reply_to";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_SMART_REPLY = "smart_reply";
    public static final String COL_NAME_SMART_REPLY_STAGE = "smart_reply_stage";
    public static final String COL_NAME_SUBJECT = "subject";
    public static final String COL_NAME_TO = "to";
    public static final String COL_NAME_TRUSTED_URL_NAME = "trusted_url_name";
    public static final String COL_NAME_META_TAXI = "meta_taxi";

    /**
     * Assigned by the database on insert; null until the row has been created.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * Marked uniqueCombo together with account, so each pair of message id and account may occur
     * only once; a second insert of an existing pair is refused by the database.
     */
    @DatabaseField(columnName = COL_NAME_ID, uniqueCombo = true)
    private String mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_AMP_BODY)
    private String mAmpBody;
    @DatabaseField(columnName = COL_NAME_ATTACHLINKS_DUEDATE)
    private String mAttachLinkDueDate;
    @DatabaseField(columnName = COL_NAME_ATTACHLINKS_GROUP_ID)
    private String mAttachLinkGroupId;
    /**
     * Bcc and Cc are kept as raw address strings, and these are what getRecipientsCount tokenizes.
     */
    @DatabaseField(columnName = COL_NAME_BLIND_COPY)
    private String mBcc;
    @DatabaseField(columnName = COL_NAME_COPY)
    private String mCc;
    @DatabaseField(columnName = COL_NAME_CAN_UNSUBSCRIBE)
    private boolean mCanUnsubscribe;
    /**
     * Raw comma-separated category names; getCategoriesMeta parses them on every call and does not
     * cache the result.
     */
    @DatabaseField(columnName = COL_NAME_META_CATEGORIES)
    private String mCategoriesMetaRaw;
    @DatabaseField(columnName = COL_NAME_META)
    private String mContactMeta;
    /**
     * Stored by the enum constant's name, which is ORMLite's default for enum fields, so renaming
     * a constant changes what new rows hold in the dkim column.
     */
    @DatabaseField(columnName = COL_NAME_DKIM)
    private Dkim mDkim;
    @DatabaseField(columnName = COL_NAME_FORMATTED_HTML_BODY)
    private String mFormattedBodyHtml;
    /**
     * Column from holds the short form of the sender; the full form is in from_full below, and
     * that is the column getFrom reads.
     */
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFromShort;
    @DatabaseField(columnName = COL_NAME_FROM_FULL)
    private String mFrom;
    @DatabaseField(columnName = COL_NAME_HAS_IMAGES)
    private boolean mHasImages;
    @DatabaseField(columnName = COL_NAME_HAS_INLINE)
    private boolean mHasInline;
    @DatabaseField(columnName = COL_NAME_IS_FLAGGED)
    private boolean mFlagged;
    @DatabaseField(columnName = COL_NAME_IS_FORWARDED)
    private boolean mForwarded;
    @DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
    private boolean mNewsletter;
    @DatabaseField(columnName = COL_NAME_IS_REPLIED)
    private boolean mReplied;
    @DatabaseField(columnName = COL_NAME_IS_UNREADED)
    private boolean mUnread;
    @DatabaseField(columnName = COL_NAME_LET_BODY_HTML)
    private String mBodyHtml;
    @DatabaseField(columnName = COL_NAME_LET_BODY_PLAIN)
    private String mBodyPlain;
    /**
     * The message date as a long in column date_full, unlike the Date field that the list row
     * keeps.
     */
    @DatabaseField(columnName = COL_NAME_DATE_FULL)
    private long mDate;
    @DatabaseField(columnName = COL_NAME_NEXT_ID)
    private String mNextId;
    @DatabaseField(columnName = COL_NAME_PREV_ID)
    private String mPrevId;
    @DatabaseField(columnName = COL_NAME_REPLY_ALL_CC)
    private String mReplyAllCC;
    @DatabaseField(columnName = COL_NAME_REPLY_ALL_TO)
    private String mReplyAllTo;
    @DatabaseField(columnName = COL_NAME_REPLY_TO)
    private String mReplyTo;
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_SMART_REPLY)
    private boolean mSmartReply;
    @DatabaseField(columnName = COL_NAME_SMART_REPLY_STAGE)
    private boolean mSmartReplyStage;
    @DatabaseField(columnName = COL_NAME_SUBJECT)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_TO)
    private String mTo;
    @DatabaseField(columnName = COL_NAME_TRUSTED_URL_NAME)
    private String mTrustedUrlName;
    /**
     * Both the column default and the field start as "", so a row inserted without this column and
     * a new object both read as having no taxi data.
     */
    @DatabaseField(columnName = COL_NAME_META_TAXI, defaultValue = "")
    private String mTaxiMeta = "";

    /**
     * eager = true makes ORMLite load these child rows together with the content row, so every
     * read of a content row also reads all four child tables.
     */
    @ForeignCollectionField(eager = true, columnName = "attachments")
    private ForeignCollection<Attach> mAttachments;
    @ForeignCollectionField(eager = true, columnName = "attachlinks")
    private ForeignCollection<AttachLink> mAttachLinks;
    @ForeignCollectionField(eager = true, columnName = "attach_cloud")
    private ForeignCollection<AttachCloud> mAttachmentsCloud;
    @ForeignCollectionField(eager = true, columnName = "attach_cloud_stock")
    private ForeignCollection<AttachCloudStock> mAttachmentsCloudStock;

    // Folder the message was opened from; not stored.
    private long mFolderId;

    // The message's files as the server lists them, until they are stored with it; not stored.
    private transient List<Attach> mServerAttachments = new ArrayList<>();

    /**
     * The ORM calls this and then fills the annotated fields; the two non-column fields keep their
     * initial values, folder id 0 and an empty server attachment list.
     */
    public MailMessageContent() {
        // для orm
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

    /**
     * Not a column, so it holds only what setFolderId put on this object and is 0 on any object
     * read from the table.
     */
    public long getFolderId() {
        return mFolderId;
    }

    public void setFolderId(long folderId) {
        mFolderId = folderId;
    }

    /**
     * Categories the server put the message in, stored as comma-separated names; unknown names
     * give NO_CATEGORIES.
     */
    public List<MailItemTransactionCategory> getCategoriesMeta() {
        // A new list is built on each call, and a null or empty raw value gives an empty list
        // rather than null.
        List<MailItemTransactionCategory> categories = new ArrayList<>();
        if (!TextUtils.isEmpty(mCategoriesMetaRaw)) {
            // split drops trailing empty strings and trim removes surrounding spaces, so "a, b,"
            // gives the two names "a" and "b".
            for (String name : mCategoriesMetaRaw.split(",")) {
                // Each name is mapped through MailItemTransactionCategory.from, so the list has
                // one entry per name, in stored order.
                categories.add(MailItemTransactionCategory.from(name.trim()));
            }
        }
        return categories;
    }

    public void setCategoriesMeta(String categoriesMeta) {
        mCategoriesMetaRaw = categoriesMeta;
    }

    public String getAccountName() {
        return mAccount;
    }

    public void setAccountName(String value) {
        mAccount = value;
    }

    public String getAmpBody() {
        return mAmpBody;
    }

    public void setAmpBody(String value) {
        mAmpBody = value;
    }

    public String getAttachLinkDueDate() {
        return mAttachLinkDueDate;
    }

    public void setAttachLinkDueDate(String value) {
        mAttachLinkDueDate = value;
    }

    public String getAttachLinkGroupId() {
        return mAttachLinkGroupId;
    }

    public void setAttachLinkGroupId(String value) {
        mAttachLinkGroupId = value;
    }

    public String getBCC() {
        return mBcc;
    }

    public void setBCC(String value) {
        mBcc = value;
    }

    public String getCC() {
        return mCc;
    }

    public void setCC(String value) {
        mCc = value;
    }

    public boolean isCanUnsubscribe() {
        return mCanUnsubscribe;
    }

    public void setCanUnsubscribe(boolean value) {
        mCanUnsubscribe = value;
    }

    public String getContactMeta() {
        return mContactMeta;
    }

    public void setContactMeta(String value) {
        mContactMeta = value;
    }

    public Dkim getDkim() {
        return mDkim;
    }

    public void setDkim(Dkim value) {
        mDkim = value;
    }

    public String getFormattedBodyHtml() {
        return mFormattedBodyHtml;
    }

    public void setFormattedBodyHtml(String value) {
        mFormattedBodyHtml = value;
    }

    public String getFromShort() {
        return mFromShort;
    }

    public void setFromShort(String value) {
        mFromShort = value;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String value) {
        mFrom = value;
    }

    public boolean hasImages() {
        return mHasImages;
    }

    public void setHasImages(boolean value) {
        mHasImages = value;
    }

    public boolean hasInlineAttaches() {
        return mHasInline;
    }

    public void setHasInlineAttaches(boolean value) {
        mHasInline = value;
    }

    public boolean isFlagged() {
        return mFlagged;
    }

    public void setFlagged(boolean value) {
        mFlagged = value;
    }

    public boolean isForwarded() {
        return mForwarded;
    }

    public void setForwarded(boolean value) {
        mForwarded = value;
    }

    public boolean isNewsletter() {
        return mNewsletter;
    }

    public void setNewsletter(boolean value) {
        mNewsletter = value;
    }

    public boolean isReplied() {
        return mReplied;
    }

    public void setReplied(boolean value) {
        mReplied = value;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean value) {
        mUnread = value;
    }

    public String getBodyHtml() {
        return mBodyHtml;
    }

    public void setBodyHtml(String value) {
        mBodyHtml = value;
    }

    public String getBodyPlain() {
        return mBodyPlain;
    }

    public void setBodyPlain(String value) {
        mBodyPlain = value;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long value) {
        mDate = value;
    }

    public String getNextId() {
        return mNextId;
    }

    public void setNextId(String value) {
        mNextId = value;
    }

    public String getPrevId() {
        return mPrevId;
    }

    public void setPrevId(String value) {
        mPrevId = value;
    }

    public String getReplyAllCC() {
        return mReplyAllCC;
    }

    public void setReplyAllCC(String value) {
        mReplyAllCC = value;
    }

    public String getReplyAllTo() {
        return mReplyAllTo;
    }

    public void setReplyAllTo(String value) {
        mReplyAllTo = value;
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    public void setReplyTo(String value) {
        mReplyTo = value;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long value) {
        mSendDate = value;
    }

    public boolean isSmartReply() {
        return mSmartReply;
    }

    public void setSmartReply(boolean value) {
        mSmartReply = value;
    }

    public boolean isSmartReplyStage() {
        return mSmartReplyStage;
    }

    public void setSmartReplyStage(boolean value) {
        mSmartReplyStage = value;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String value) {
        mSubject = value;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String value) {
        mTo = value;
    }

    public String getTrustedUrlName() {
        return mTrustedUrlName;
    }

    public void setTrustedUrlName(String value) {
        mTrustedUrlName = value;
    }

    /**
     * The taxi ride the letter tells of, read from the JSON held in meta_taxi (address, locale,
     * date); null when the letter has none or it cannot be read.
     */
    public MetaTaxi getTaxiMeta() {
        // A null or empty value returns null before any parsing, and this also covers rows that
        // kept the empty column default.
        if (TextUtils.isEmpty(mTaxiMeta)) {
            return null;
        }
        try {
            // Malformed JSON makes this constructor throw JSONException, which ends in the null
            // return below.
            JSONObject json = new JSONObject(mTaxiMeta);
            // getString throws when a key is missing, so all three keys must be present;
            // {"address":"x","locale":"y"} gives null.
            return new MetaTaxi(json.getString("address"), json.getString("locale"), json.getString("date"));
        } catch (JSONException e) {
            // The failure is swallowed, so callers cannot tell unreadable data from a letter with
            // no taxi data.
            return null;
        }
    }

    public void setTaxiMeta(String value) {
        mTaxiMeta = value;
    }

    /**
     * The message's files, inline and attached; empty before the content is read from the base.
     */
    public List<Attach> getAttachList() {
        // Copies the eager collection into a new list, and a null collection gives an empty one,
        // so adding to the result does not add attachment rows.
        return asList(mAttachments);
    }

    public List<Attach> getServerAttachments() {
        // The field is transient, so after Java deserialization it is null; this fallback then
        // returns a fresh empty list, and anything added to that list is not kept.
        return mServerAttachments == null ? new ArrayList<Attach>() : mServerAttachments;
    }

    /**
     * Keeps the given list itself, null included; getServerAttachments handles the null case.
     */
    public void setServerAttachments(List<Attach> attachments) {
        mServerAttachments = attachments;
    }

    /**
     * How many files the message has, inline and attached.
     */
    public int getAttachCount() {
        // Counts only the stored attachment collection; server attachments and the link and cloud
        // lists are not included.
        return getAttachList().size();
    }

    public List<Attach> getAttachList(Attach.Disposition disposition) {
        // Filters into a new list, keeping the attachments whose disposition is the very same
        // object as the argument; a null argument matches attachments whose disposition is null.
        List<Attach> attaches = new ArrayList<>();
        for (Attach attach : getAttachList()) {
            if (attach.getDisposition() == disposition) {
                attaches.add(attach);
            }
        }
        return attaches;
    }

    public List<AttachLink> getAttachLinksList() {
        // Copied the same way as getAttachList, so each call builds a new list.
        return asList(mAttachLinks);
    }

    public List<AttachCloud> getAttachmentsCloud() {
        // Each call repeats the copy, so a caller that needs the list several times should keep
        // one result.
        return asList(mAttachmentsCloud);
    }

    public List<AttachCloudStock> getAttachmentsCloudStock() {
        return asList(mAttachmentsCloudStock);
    }

    /**
     * How many addresses the letter went to: those of To, Cc and Bcc.
     */
    public int getRecipientsCount() {
        int count = 0;
        // To, Cc and Bcc are tokenized one at a time, and a field that is null or empty adds
        // nothing.
        for (String addresses : new String[] {mTo, mCc, mBcc}) {
            if (!TextUtils.isEmpty(addresses)) {
                // Rfc822Tokenizer splits a field into its address tokens, so two comma-separated
                // addresses in To and one in Cc give 3; an address repeated across fields is
                // counted once per field.
                count += android.text.util.Rfc822Tokenizer.tokenize(addresses).length;
            }
        }
        return count;
    }

    private static <T> List<T> asList(Collection<T> collection) {
        // The null check covers a collection the ORM has not set, as on an object made with the
        // constructor; the copy keeps callers away from the live ORM collection.
        return collection == null ? new ArrayList<T>() : new ArrayList<>(collection);
    }
}
