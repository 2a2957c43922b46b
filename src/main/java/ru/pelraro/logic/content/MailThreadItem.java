package ru.pelraro.logic.content;

import java.util.Date;

/**
 * A mail row that belongs to a thread, or stands for a whole thread when isThreadRepresentation.
 */
public interface MailThreadItem<T> extends MailItem<T> {

    String getMailThreadId();

    boolean isThreadRepresentation();

    String getSubject();

    Date getDate();
}
