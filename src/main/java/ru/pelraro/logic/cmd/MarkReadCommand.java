package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.UpdateFolderMessagesCmd;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.server.MarkAllMessageCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Marks every letter of the context's folder read: first the stored letters, then the server
 * (its mark-all request for the folder). The server's status is the result. The spam folder is
 * only marked for accounts with a spam folder of their own; otherwise nothing runs and the result
 * stays NOT_EXECUTED.
 */
public class MarkReadCommand extends CommandGroup2 {

    public MarkReadCommand(Context context, MailboxContext mailboxContext, boolean accountsWithSpamType) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        long folderId = mailboxContext.getFolderId();
        if (accountsWithSpamType || !FolderTypes.isSpam(folderId)) {
            addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                    ContentHelper.getLogin(mailboxContext), folderId, UpdateFolderMessagesCmd.Operation.MARK_READ)));
            addCommand(new MarkAllMessageCommand(context, MarkAllMessageCommand.Params.markSyncOperation(
                    mailboxContext, folderId, System.currentTimeMillis(), MarkSyncOperation.UNSET_UNREAD)));
        }
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof MarkAllMessageCommand) {
            setResult(result);
        }
        return result;
    }
}
