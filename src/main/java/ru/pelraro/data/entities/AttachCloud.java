/*
 * Describes one cloud-stored file attached to a letter as an ORMLite row of the
 * mails_cloud_attachments table, and exposes it through the attachment interface the rest of the
 * app reads. The stored public link serves as both the file's URI and its referer. The upload type
 * is always CLOUD and no thumbnail is offered. Each row is tied to its message through the foreign
 * message-content column.
 */
package ru.pelraro.data.entities;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;

/**
 * A file of a message that stands in the sender's cloud; the letter carries its public link.
 */
@DatabaseTable(tableName = AttachCloud.TABLE_NAME)
public class AttachCloud implements AttachInformation, AdapterMarker {

    public static final String TABLE_NAME = "mails_cloud_attachments";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_MESSAGE_CONTENT = "mMessageContent_id";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_SIZE = "size";
    public static final String COL_NAME_CONTENT_TYPE = "content_type";
    public static final String COL_NAME_URL = "url";
    public static final String COL_NAME_TIMES_DOWNLOADED = "times_downloaded";
    public static final String COL_NAME_TIMES_REQUESTED = "times_requested";

    /**
     * ORMLite fills this in when the row is created; it is null while the attachment exists only
     * in memory.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * ORMLite keeps only the message content's id in this column, so after a plain query the
     * object holds that id and not the rest of the content.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true)
    private MailMessageContent mMessageContent;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_SIZE)
    private long mSize;
    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;
    @DatabaseField(columnName = COL_NAME_URL)
    private String mUrl;
    @DatabaseField(columnName = COL_NAME_TIMES_DOWNLOADED)
    private int mTimesDownloaded;
    @DatabaseField(columnName = COL_NAME_TIMES_REQUESTED)
    private int mTimesRequested;

    public AttachCloud() {
        // для orm
    }

    /**
     * The link the file is opened by, as the letter's text gives it.
     */
    public String getReferer(Context context) {
        // The context is not read, and the result is the same stored link that getUri returns, so
        // the two can never differ.
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getFullName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public UploadType getUploadType() {
        // Fixed for every row, whatever the stored content type.
        return UploadType.CLOUD;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }

    /**
     * The public link of the file.
     */
    @Override
    public String getUri() {
        return mUrl;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }
}
