/*
 * Reports reply text changes per email and container actions; the nested listener reports a smart
 * reply chosen for a message.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import ru.pelraro.data.entities.SmartReplyInfo;

public interface ReplyListener {
    void onReplyTextChanged(String email, String text);
    void onReplyAction(ReplyContainer view, String action);

    interface SmartReplyListener {
        void onSmartReplySelected(String messageId, SmartReplyInfo smartReplyInfo, String text);
    }
}
