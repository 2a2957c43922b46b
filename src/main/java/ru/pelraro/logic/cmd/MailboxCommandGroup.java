package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * The commands of one edit of a mailbox's content, run in turn; the group's result is the result
 * of the last command that ran.
 */
public class MailboxCommandGroup extends CommandGroup2 {

    private final Context context;
    private final MailboxContext mailboxContext;

    public MailboxCommandGroup(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    public Context getContext() {
        return context;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        setResult(result);
        return result;
    }
}
