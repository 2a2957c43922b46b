package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * How many mails a list entry stands for: one for a mail or a thread, all its mails for a meta
 * thread.
 */
public class ListItemCounter implements FolderListValidator<Integer> {

    @Override
    public Integer createMessageItem(MailMessage mailMessage) {
        return 1;
    }

    @Override
    public Integer createMetaThreadItem(MetaThread metaThread) {
        return metaThread.getMessagesCount();
    }

    @Override
    public Integer createRepresentationItem(MailThreadRepresentation representation) {
        return 1;
    }

    @Override
    public Integer createThreadItem(MailThread mailThread) {
        return 1;
    }
}
