package ru.pelraro.logic.content;

import java.util.List;

/**
 * A mail row of a list (a message or a thread); the type parameter is the entity behind it,
 * e.g. MailItem&lt;MailMessage&gt;.
 */
public interface MailItem<T> extends SelectableItem<Object> {

    Object getId();

    String getMailMessageId();

    long getFolderId();

    // 0 when the mail was never sent
    long getSendDate();

    boolean isUnread();

    boolean isFlagged();

    boolean hasAttach();

    int getAttachesCount();

    // JSON array of payment metas, the first entry is the one shown
    String getMailPaymentsMeta();

    /**
     * The attachments loaded for the list row; empty until they are loaded.
     */
    List<AttachInformation> getAttaches();

    void setAttaches(List<AttachInformation> attaches);
}
