/*
 * Maps one attachment row of a loaded message. A row is unique by the combination of part id,
 * account and message content, while a separate generated integer is its key. The
 * AttachInformation queries for name, size, type and uri are answered from these columns. Preview
 * urls are built from the mail server's host preference plus a format string resource. The HTML
 * preview is not a column and exists only in memory.
 */
package ru.pelraro.data.entities;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.network.HostProvider;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;
import ru.pelraro.utils.FileSizeFormatter;

/**
 * A file attached to a loaded message: one row per part of the message content.
 */
@DatabaseTable(tableName = Attach.TABLE_NAME)
public class Attach implements AttachInformation, AdapterMarker {

    public static final String TABLE_NAME = "mails_attachments";

    /**
     * The generated integer key lives in the "id" column.
     */
    public static final String COL_NAME_GENERATED_ID = "id";
    /**
     * Despite its name, "_id" holds the part id string and is not the row key.
     */
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    /**
     * The name of the foreign column that points at the message content row.
     */
    public static final String COL_NAME_MESSAGE_CONTENT = "mMessageContent_id";
    public static final String COL_NAME_ORIGINAL_BODY_LEN = "original_body_len";
    public static final String COL_NAME_CONTENT_LENGTH = "content_length";
    public static final String COL_NAME_CONTENT_TYPE = "content_type";
    public static final String COL_NAME_HOST = "host";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_SHOW_NAME = "show_name";
    public static final String COL_NAME_SIZE = "size";
    public static final String COL_NAME_SHOW_THUMBNAIL = "show_thumbnail";
    public static final String COL_NAME_TIMES_DOWNLOADED = "times_downloaded";
    public static final String COL_NAME_TIMES_REQUESTED = "times_requested";
    public static final String COL_NAME_URL_NAME = "url_name";
    public static final String COL_NAME_DISPOSITION = "disposition";

    /**
     * Shown in the message body (inline) or listed as a file of the message.
     */
    public enum Disposition {
        INLINE,
        ATTACHMENT
    }

    /**
     * Integer, so the key is null until the database assigns it on insert.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * Part id, account and message content form one unique combination. Two rows may share a part
     * id when the account or the content differs. An insert that repeats all three values breaks
     * the unique constraint.
     */
    @DatabaseField(columnName = COL_NAME_ID, uniqueCombo = true)
    private String mPartId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccount;
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true, uniqueCombo = true)
    private MailMessageContent mMessageContent;
    @DatabaseField(columnName = COL_NAME_ORIGINAL_BODY_LEN)
    private long mOriginalBodyLen;
    /**
     * Bytes reported by getFileSizeInBytes; the string size column is a separate value.
     */
    @DatabaseField(columnName = COL_NAME_CONTENT_LENGTH)
    private long mContentLength;
    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;
    @DatabaseField(columnName = COL_NAME_HOST)
    private String mHost;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_SHOW_NAME)
    private String mShowName;
    @DatabaseField(columnName = COL_NAME_SIZE)
    private String mSize;
    @DatabaseField(columnName = COL_NAME_SHOW_THUMBNAIL)
    private boolean mShowThumbnail;
    @DatabaseField(columnName = COL_NAME_TIMES_DOWNLOADED)
    private int mTimesDownloaded;
    @DatabaseField(columnName = COL_NAME_TIMES_REQUESTED)
    private int mTimesRequested;
    @DatabaseField(columnName = COL_NAME_URL_NAME)
    private String mUrlName;
    /**
     * A new Attach counts as a listed file until setDisposition says it is inline.
     */
    @DatabaseField(columnName = COL_NAME_DISPOSITION)
    private Disposition mDisposition = Disposition.ATTACHMENT;
    /**
     * The HTML preview of the file the server may send with the letter; not stored.
     */
    private String mThumbnailHtml;

    public Attach() {
        // для orm
    }

    /**
     * The size as the system writes it for the user's locale.
     */
    public static String getFormattedSize(long bytes, Context context) {
        return FileSizeFormatter.formatSize(context, bytes);
    }

    /**
     * The url of a part's preview scaled to the given size, on the mail server's host (the
     * "account" host preference).
     */
    public static String getThumbnailUrl(Context context, String partId, int width, int height) {
        // Builds a new HostProvider on every call from the "account" preference key and the
        // default scheme and host resource ids. The thumbnail path resource is then appended to
        // the built base url, with partId, width and height filling its format arguments in that
        // order.
        return new HostProvider(context, "account", com.my.mail.R.string.account_def_scheme, com.my.mail.R.string.account_def_host)
                .getUrlBuilder().build() + context.getString(com.my.mail.R.string.attach_thumbnail_url, partId, width, height);
    }

    public String getThumbnailUrl(Context context, int width, int height) {
        // Uses this row's part id, so it needs setPartId or a loaded row first.
        return getThumbnailUrl(context, mPartId, width, height);
    }

    public boolean needShowThumbnail() {
        // Reads the same flag as hasThumbnail; one name serves callers of the interface and the
        // other serves everyone else.
        return mShowThumbnail;
    }

    @Override
    public boolean hasThumbnail() {
        return mShowThumbnail;
    }

    @Override
    public String getFullName() {
        // Prefers the display name. With show name null and name "a.pdf" the result is "a.pdf". An
        // empty show name is not null, so it still wins.
        return mShowName != null ? mShowName : mName;
    }

    @Override
    public long getFileSizeInBytes() {
        // Taken from the content length column, not from the size string.
        return mContentLength;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public UploadType getUploadType() {
        // Every stored attachment reports the default upload type.
        return UploadType.DEFAULT;
    }

    /**
     * The part's id: a loaded file is found by it among the letter's files.
     */
    @Override
    public String getUri() {
        return mPartId;
    }

    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public String getPartId() {
        return mPartId;
    }

    public void setPartId(String partId) {
        // Part id, account and message content make up the unique combination, so changing them on
        // a saved row changes which combination the row claims on the next update.
        mPartId = partId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public void setContentLength(long contentLength) {
        mContentLength = contentLength;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setShowName(String showName) {
        mShowName = showName;
    }

    public void setShowThumbnail(boolean showThumbnail) {
        mShowThumbnail = showThumbnail;
    }

    public String getThumbnailHtml() {
        return mThumbnailHtml;
    }

    public void setThumbnailHtml(String thumbnailHtml) {
        mThumbnailHtml = thumbnailHtml;
    }

    public Disposition getDisposition() {
        return mDisposition;
    }

    public void setDisposition(Disposition disposition) {
        mDisposition = disposition;
    }
}
