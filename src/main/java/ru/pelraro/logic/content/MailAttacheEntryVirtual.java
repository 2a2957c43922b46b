package ru.pelraro.logic.content;

import ru.pelraro.data.entities.Attach;

/**
 * An attachment that already lies on the server with the letter being edited (a draft or a
 * forwarded letter); it is named by its part id and never uploaded again.
 */
public class MailAttacheEntryVirtual extends MailAttacheEntry {

    private static final long serialVersionUID = 8011187457035616380L;

    private final String id;
    private final boolean showThumbnail;

    public MailAttacheEntryVirtual(Attach attach) {
        super(attach.getFileSizeInBytes(), attach.getFullName(), null, null, attach.getContentType());
        id = attach.getPartId();
        showThumbnail = attach.needShowThumbnail();
    }

    public String getId() {
        return id;
    }

    public boolean needShowThumbnail() {
        return showThumbnail;
    }

    @Override
    public boolean hasThumbnail() {
        return showThumbnail;
    }

    @Override
    public String getFileId() {
        return id;
    }

    @Override
    public String getPartId() {
        return id;
    }
}
