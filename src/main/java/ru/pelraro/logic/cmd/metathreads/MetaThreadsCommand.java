package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.cmd.UserDataSyncCommand;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The scheduler's periodic meta threads sync of one mailbox: the account's user data asked from
 * the server, whose meta threads option becomes the account's own (UserDataSyncCommand); its
 * result is the group's.
 */
public class MetaThreadsCommand extends MailboxCommandGroup {

    public MetaThreadsCommand(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        addCommand(new UserDataSyncCommand(context, mailboxContext));
    }
}
