package ru.pelraro.logic.content;

/**
 * A file picked from the cloud; it goes with the letter as a link to its uri.
 */
public class MailAttachEntryCloud extends MailAttacheEntry {

    private static final long serialVersionUID = -1585017423436602930L;

    public MailAttachEntryCloud(long fileSizeInBytes, String fullName, String uri) {
        super(fileSizeInBytes, fullName, null, uri, null);
        setUploadType(UploadType.CLOUD);
    }
}
