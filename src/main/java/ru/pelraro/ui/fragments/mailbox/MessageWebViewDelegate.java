package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * The web view client's part for a letter being written: the content the web view shows.
 */
public class MessageWebViewDelegate implements MailWebViewClient.Delegate {

    private final MailMessageContent content;

    public MessageWebViewDelegate(MailMessageContent content) {
        this.content = content;
    }
}
