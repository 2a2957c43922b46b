package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateFolderMessagesCmd;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Flags every stored letter of the context's folder. OK carries the count of letters flagged; a
 * database error gives ERROR. The spam folder is only flagged for accounts with a spam folder of
 * their own; otherwise nothing runs and the result stays NOT_EXECUTED.
 */
public class MarkFlagsCommand extends CommandGroup2 {

    public MarkFlagsCommand(Context context, MailboxContext mailboxContext, boolean accountsWithSpamType) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        long folderId = mailboxContext.getFolderId();
        if (accountsWithSpamType || !FolderTypes.isSpam(folderId)) {
            addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                    ContentHelper.getLogin(mailboxContext), folderId, UpdateFolderMessagesCmd.Operation.FLAG)));
        }
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof UpdateFolderMessagesCmd) {
            CommandResult.CommonResponse<?, ?> response = (CommandResult.CommonResponse<?, ?>) result;
            setResult(DatabaseCommandBase.statusOK(response)
                    ? new CommandStatus.OK<>(response.getCount()) : new CommandStatus.ERROR<>());
        }
        return result;
    }
}
