package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * Fast-reply presenter as the panels hold it: it takes the reply actions of {@link ReplyListener}
 * and hands loaded smart replies to an {@link OnSmartReplySelected}.
 */
public interface SmartReplyListener extends ReplyListener {

    /**
     * Receives the smart replies loaded for a message id, with the resolved sender address.
     */
    interface OnSmartReplySelected extends ReplyListener.SmartReplyListener {
    }
}
