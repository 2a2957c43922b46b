/*
 * Item filter that accepts a message whose id equals the given id.
 */
package ru.pelraro.logic.folders;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

public class MessageIdMatcher implements BaseMailMessagesAdapter.ItemFilter<MailMessage> {

    private final String messageId;

    public MessageIdMatcher(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean accept(MailMessage item) {
        // equals is called on the item's id, so an item with a null id throws, and a null
        // messageId matches nothing.
        return item.getId().equals(messageId);
    }
}
