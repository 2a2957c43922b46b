package ru.pelraro.data.cache;

import android.net.Uri;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The cached threads (MailThread) or thread representations of all accounts; observers of the
 * account's thread list are told of changes.
 */
public class ThreadRepresentationCache extends NotifyingCache {

    public ThreadRepresentationCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        super(mailboxContext, resourceObservable);
    }

    @Override
    protected Uri getChangeUri(Object value) {
        MailThread thread = value instanceof MailThread ? (MailThread) value
                : ((MailThreadRepresentation) value).getMailThread();
        return thread == null ? null : MailThreadRepresentation.getContentUri(thread.getAccountName());
    }
}
