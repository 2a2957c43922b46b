/*
 * A send control that handles clicks, takes reply text, reports enablement and send start.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

public interface ReplySendView {
    void onSendClicked();

    void setReplyText(String text);

    boolean isSendEnabled();

    void onSendStarted();
}
