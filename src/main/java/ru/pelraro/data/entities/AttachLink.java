/*
 * Stores a file sent as a download link in the table mais_attachlinks and presents it through the
 * attachment interface. Two ids exist: the generated row id that ORMLite manages, and the link's
 * own string id from the _id column, which getUri returns. The thumbnail is shown only when a
 * thumbnail URL is stored, and hasThumbnail defers to that same check, so both answers always
 * agree.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;

/**
 * A file of a message sent as a download link (the message content holds the links' group id and
 * due date).
 */
@DatabaseTable(tableName = AttachLink.TABLE_NAME)
public class AttachLink implements AttachInformation, AdapterMarker {

    public static final String TABLE_NAME = "mais_attachlinks";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_MESSAGE_CONTENT = "mMessageContent_id";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_SIZE = "size";
    public static final String COL_NAME_CONTENT_TYPE = "content_type";
    public static final String COL_NAME_THUMBNAIL_URL = "thumbnail_url";
    public static final String COL_NAME_TIMES_DOWNLOADED = "times_downloaded";
    public static final String COL_NAME_TIMES_REQUESTED = "times_requested";

    /**
     * The database's own key, filled on insert; it is separate from mId and never returned by
     * getUri.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * The link's id as a string; setId, getId and getUri all use this field, not the generated
     * key.
     */
    @DatabaseField(columnName = COL_NAME_ID)
    private String mId;
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true)
    private MailMessageContent mMessageContent;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_SIZE)
    private long mSize;
    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;
    @DatabaseField(columnName = COL_NAME_THUMBNAIL_URL)
    private String mThumbnailUrl;
    @DatabaseField(columnName = COL_NAME_TIMES_DOWNLOADED)
    private int mTimesDownloaded;
    @DatabaseField(columnName = COL_NAME_TIMES_REQUESTED)
    private int mTimesRequested;

    public AttachLink() {
        // для orm
    }

    public boolean needShowThumbnail() {
        // Null and empty both mean no thumbnail. For example, an empty string gives false, while
        // any text of at least one character, even a blank space, gives true.
        return mThumbnailUrl != null && !mThumbnailUrl.isEmpty();
    }

    @Override
    public boolean hasThumbnail() {
        return needShowThumbnail();
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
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
        // CLOUD, like the other cloud attachments, regardless of the stored content type.
        return UploadType.CLOUD;
    }

    /**
     * The link's id: a loaded file is found by it.
     */
    @Override
    public String getUri() {
        return mId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }
}
