package ru.pelraro.logic.content;

import java.io.File;
import java.util.Objects;

import ru.pelraro.ui.fragments.adapter.AdapterMarker;
import ru.pelraro.utils.FileSizeFormatter;

/**
 * A file attached to a letter being written: a local file, a file behind a content uri, a part
 * that is already on the server, or a cloud file. Editors keep entries in lists and compare them
 * with equals; the upload type may change while the letter is edited, so it takes no part in
 * equality.
 */
public abstract class MailAttacheEntry implements AttachInformation, AdapterMarker {

    private static final long serialVersionUID = 5520381617284032915L;

    private final long fileSizeInBytes;
    private final String fullName;
    private final String filePath;
    private final String uri;
    private final String contentType;
    private UploadType uploadType = UploadType.DEFAULT;

    protected MailAttacheEntry(long fileSizeInBytes, String fullName, String filePath, String uri, String contentType) {
        this.fileSizeInBytes = fileSizeInBytes;
        this.fullName = fullName;
        this.filePath = filePath;
        this.uri = uri;
        // Without a given type the name's extension tells it.
        this.contentType = contentType != null || fullName == null ? contentType
                : FileSizeFormatter.getMimeType(new File(fullName), true, null);
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public long getFileSizeInBytes() {
        return fileSizeInBytes;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Images get a preview.
     */
    @Override
    public boolean hasThumbnail() {
        return contentType != null && contentType.startsWith("image/");
    }

    /**
     * The path on this device, or null when the file is reached by uri only.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * The uri the file is read from, or null.
     */
    @Override
    public String getUri() {
        return uri;
    }

    /**
     * The server's id of the file; null for a file not uploaded yet.
     */
    public String getFileId() {
        return null;
    }

    /**
     * The part of the letter on the server that holds the file; null for a file not sent yet.
     */
    public String getPartId() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MailAttacheEntry that = (MailAttacheEntry) o;
        return fileSizeInBytes == that.fileSizeInBytes
                && Objects.equals(fullName, that.fullName)
                && Objects.equals(filePath, that.filePath)
                && Objects.equals(uri, that.uri)
                && Objects.equals(getPartId(), that.getPartId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileSizeInBytes, fullName, filePath, uri, getPartId());
    }
}
