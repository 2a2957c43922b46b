package ru.pelraro.ui.fragments.mailbox;

/**
 * Hears about the letter a screen shows: which letter and thread it is, and its scheduled sending.
 */
public interface MailItemListener {

    String getCurrentMessageId();

    String getThreadId();

    void onMessageScheduled(String messageId);

    void onMessageUnscheduled(String messageId);
}
