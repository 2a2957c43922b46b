package ru.pelraro.logic.content;

/**
 * A mail row of a list (a message or a thread); the type parameter is the entity behind it,
 * e.g. MailItem&lt;MailMessage&gt;.
 */
public interface MailItem<T> {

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
}
