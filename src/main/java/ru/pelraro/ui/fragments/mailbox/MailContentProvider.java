package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Gives the letter a mail view shows, and a line naming the provider it came from, to the plates
 * drawn on it.
 */
public interface MailContentProvider {

    MailMessageContent getMailMessageContent();

    String getProviderInfo();
}
