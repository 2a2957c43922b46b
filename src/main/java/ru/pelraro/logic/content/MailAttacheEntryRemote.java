package ru.pelraro.logic.content;

/**
 * A file another app serves through a content uri; it is read from that uri when sent.
 */
public class MailAttacheEntryRemote extends MailAttacheEntry {

    private static final long serialVersionUID = 2310934187315472262L;

    public MailAttacheEntryRemote(long fileSizeInBytes, String fullName, String uri) {
        super(fileSizeInBytes, fullName, null, uri, null);
    }
}
