package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.SmartReplyInfo;

/**
 * Hears about the letter a screen shows: which letter and thread it is, its smart replies, and its
 * scheduled sending.
 */
public interface MailItemListener {

    String getCurrentMessageId();

    String getThreadId();

    void showSmartReply(String accountId, SmartReplyInfo smartReplyInfo, String content);

    void onMessageScheduled(String messageId);

    void onMessageUnscheduled(String messageId);
}
