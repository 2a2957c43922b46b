package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;

/**
 * The scheduler's periodic sync of one mailbox: the sync command of the mailbox's transport,
 * whose result is the group's.
 */
public class MailboxSyncCommand extends MailboxCommandGroup {

    public MailboxSyncCommand(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        addCommand(mailboxContext.getTransport().createSyncCommand(context, mailboxContext));
    }
}
