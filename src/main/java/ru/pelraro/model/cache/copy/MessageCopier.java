package ru.pelraro.model.cache.copy;

import ru.pelraro.data.entities.MailMessage;

/**
 * Keeps a whole copy of each letter of a thread's list.
 */
public class MessageCopier extends ItemCopier<MailMessage> {

    @Override
    public MailMessage copy(MailMessage value) {
        return copyWhole(value);
    }
}
