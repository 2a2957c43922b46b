package ru.pelraro.data.cache;

import android.net.Uri;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cached messages of all accounts, by their generated id.
 */
public class MessageCache extends NotifyingCache {

    public MessageCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    protected Uri getChangeUri(Object value) {
        return MailMessage.getContentUri(((MailMessage) value).getAccountName());
    }

    /**
     * The message with that server id in the given account, or null.
     */
    public MailMessage find(String messageId, String accountName) {
        for (Object value : getValues()) {
            MailMessage message = (MailMessage) value;
            if (messageId.equals(message.getId()) && accountName.equals(message.getAccountName())) {
                return message;
            }
        }
        return null;
    }
}
