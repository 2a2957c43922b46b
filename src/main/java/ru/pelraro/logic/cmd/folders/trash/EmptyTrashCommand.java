/*
 * Queues the local delete before the server removal, so the stored letters are gone before the
 * server is asked. Only the removal's result replaces the NOT_EXECUTED start, so while the removal
 * has not run, the group reports NOT_EXECUTED.
 */
package ru.pelraro.logic.cmd.folders.trash;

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
 * Empties the trash for good: deletes the stored letters of the trash folder, then asks the
 * server to remove every letter there. The server's status is the result.
 */
public class EmptyTrashCommand extends CommandGroup2 {

    private static final long TRASH_FOLDER_ID = 500002L;

    public EmptyTrashCommand(Context context, MailboxContext mailboxContext) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                ContentHelper.getLogin(mailboxContext), TRASH_FOLDER_ID, UpdateFolderMessagesCmd.Operation.DELETE)));
        // The removal time is taken when the group is built, not when it runs.
        addCommand(new RemoveAllMessageCommand(context,
                new RemoveAllMessageCommand.Params(mailboxContext).withRemoveTime(System.currentTimeMillis())));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        // The local delete's status is not kept; only the server's answer decides the result.
        if (command instanceof RemoveAllMessageCommand) {
            setResult(result);
        }
        return result;
    }
}
