package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * A visitor of the kinds of mail list entries (see MailItem2.acceptVisitor); R is what it makes of
 * one.
 */
public interface FolderListValidator<R> {

    R createMessageItem(MailMessage mailMessage);

    R createMetaThreadItem(MetaThread metaThread);

    R createRepresentationItem(MailThreadRepresentation representation);

    R createThreadItem(MailThread mailThread);
}
