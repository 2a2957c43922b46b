package ru.pelraro.logic.cmd.folders;

import android.content.Context;

import ru.pelraro.data.cmd.database.UpdateFolderMessagesCmd;
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Empties the spam folder for good: deletes its stored letters, then asks the server to remove
 * every letter there (the removal flagged as from spam). The server's status is the result.
 */
public class SpamFolderCommand extends CommandGroup2 {

    private static final long SPAM_FOLDER_ID = 950L;

    public SpamFolderCommand(Context context, MailboxContext mailboxContext) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                ContentHelper.getLogin(mailboxContext), SPAM_FOLDER_ID, UpdateFolderMessagesCmd.Operation.DELETE)));
        RemoveAllMessageCommand.Params params = new RemoveAllMessageCommand.Params(mailboxContext)
                .withRemoveTime(System.currentTimeMillis());
        params.spamFolder();
        addCommand(new RemoveAllMessageCommand(context, params));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof RemoveAllMessageCommand) {
            setResult(result);
        }
        return result;
    }
}
