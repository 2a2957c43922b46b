/*
 * Maps a file held in the mail's cloud stock to a row of attach_cloud_stock and presents it as an
 * attachment. Unlike a cloud file with a public link, it is addressed by its bundle id, which
 * getUri hands out in place of a link. Its upload type is CLOUD and it has no thumbnail, while its
 * size and content type come from the stored columns.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;

/**
 * A file of a message kept in the mail's cloud stock, sent on by its bundle id.
 */
@DatabaseTable(tableName = AttachCloudStock.TABLE_NAME)
public class AttachCloudStock implements AttachInformation, AdapterMarker {

    public static final String TABLE_NAME = "attach_cloud_stock";

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_MESSAGE_CONTENT = "mMessageContent_id";
    public static final String COL_NAME_BUNDLE_ID = "bundle_id";
    public static final String COL_NAME_NAME = "name";
    public static final String COL_NAME_SIZE = "size";
    public static final String COL_NAME_CONTENT_TYPE = "content_type";

    /**
     * ORMLite sets this on insert; it is null before the row is stored.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;
    /**
     * Only the message content's id is kept in the column, and the object read back carries that
     * id alone until it is refreshed.
     */
    @DatabaseField(columnName = COL_NAME_MESSAGE_CONTENT, foreign = true)
    private MailMessageContent mMessageContent;
    @DatabaseField(columnName = COL_NAME_BUNDLE_ID)
    private String mBundleId;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_SIZE)
    private long mSize;
    @DatabaseField(columnName = COL_NAME_CONTENT_TYPE)
    private String mContentType;

    public AttachCloudStock() {
        // для orm
    }

    public String getBundleId() {
        return mBundleId;
    }

    public void setBundleId(String bundleId) {
        mBundleId = bundleId;
    }

    @Override
    public String getFullName() {
        return mName;
    }

    @Override
    public long getFileSizeInBytes() {
        return mSize;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public UploadType getUploadType() {
        // CLOUD, as for the cloud-file and link attachments, so code that branches on the upload
        // type treats stock files the same way.
        return UploadType.CLOUD;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }

    /**
     * The bundle of stock files this one belongs to.
     */
    @Override
    public String getUri() {
        return mBundleId;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }
}
