package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;

/**
 * What one page load of a mail container asks for: the mailbox, the container (a folder id, a
 * thread id or a search), the page's offset and limit, the last-modified mark the server compares
 * against, and whether the user asked for it and new mail is known to wait. Two params are equal
 * when the login, container, offset and limit match.
 */
public class LoadMailsParams<T> {

    private final MailboxContext mailboxContext;
    private final String account;
    private final T containerId;
    private final int offset;
    private final int limit;
    private final long lastModified;
    private final boolean userInitiated;
    private final boolean hasNewEmails;
    private final boolean forceSync;

    public LoadMailsParams(MailboxContext mailboxContext, T containerId, int offset, int limit) {
        this(mailboxContext, containerId, offset, limit, false, false);
    }

    public LoadMailsParams(MailboxContext mailboxContext, T containerId, int offset, int limit,
                           boolean userInitiated, boolean hasNewEmails) {
        this(mailboxContext, containerId, offset, limit, 0L, userInitiated, hasNewEmails, false);
    }

    public LoadMailsParams(MailboxContext mailboxContext, T containerId, int offset, int limit, long lastModified,
                           boolean userInitiated, boolean hasNewEmails, boolean forceSync) {
        this.mailboxContext = mailboxContext;
        this.account = ContentHelper.getLogin(mailboxContext);
        this.containerId = containerId;
        this.offset = offset;
        this.limit = limit;
        this.lastModified = lastModified;
        this.userInitiated = userInitiated;
        this.hasNewEmails = hasNewEmails;
        this.forceSync = forceSync;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    public T getContainerId() {
        return containerId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isUserInitiated() {
        return userInitiated;
    }

    public boolean hasNewEmails() {
        return hasNewEmails;
    }

    public boolean isForceSync() {
        return forceSync;
    }

    /**
     * The login of the mailbox the page belongs to, as the context had it when the page was asked for.
     */
    public String getAccount() {
        return account;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoadMailsParams<?> that = (LoadMailsParams<?>) o;
        return offset == that.offset
                && limit == that.limit
                && getAccount().equals(that.getAccount())
                && (containerId != null ? containerId.equals(that.containerId) : that.containerId == null);
    }

    @Override
    public int hashCode() {
        int result = getAccount().hashCode();
        result = 31 * result + (containerId != null ? containerId.hashCode() : 0);
        result = 31 * result + offset;
        result = 31 * result + limit;
        return result;
    }
}
