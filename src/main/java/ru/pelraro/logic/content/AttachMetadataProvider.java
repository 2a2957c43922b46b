package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * The letter whose header and attachments a body quotes. A new letter (not a reply or forward)
 * quotes none.
 */
public final class AttachMetadataProvider {

    private AttachMetadataProvider() {
    }

    public static MailMessageContent create() {
        return null;
    }
}
