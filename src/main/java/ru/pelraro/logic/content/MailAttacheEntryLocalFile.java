package ru.pelraro.logic.content;

import android.net.Uri;

/**
 * A file on this device, attached by its path.
 */
public class MailAttacheEntryLocalFile extends MailAttacheEntry {

    private static final long serialVersionUID = -3386212717457390212L;

    /**
     * A null content type is taken from the name's extension.
     */
    public MailAttacheEntryLocalFile(long fileSizeInBytes, String fullName, String filePath, String uri, String contentType) {
        super(fileSizeInBytes, fullName, filePath, uri, contentType);
    }

    /**
     * A file given by uri only; a file uri also gives the path.
     */
    public MailAttacheEntryLocalFile(long fileSizeInBytes, String fullName, Uri uri) {
        this(fileSizeInBytes, fullName, "file".equals(uri.getScheme()) ? uri.getPath() : null, uri.toString(), null);
    }
}
