package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.UpdateFolderMessagesCmd;
import ru.pelraro.data.cmd.server.MoveAllMessageCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Marks the letters of the spam folder as not spam: moves the stored letters back to the incoming
 * folder, then asks the server to do the same. The server's status is the result. It runs only
 * when the context's folder is the spam folder of an account with a spam folder of its own;
 * otherwise the result stays NOT_EXECUTED.
 */
public class MarkNoSpamRequest extends CommandGroup2 {

    private static final long INCOMING_FOLDER_ID = 0L;

    public MarkNoSpamRequest(Context context, MailboxContext mailboxContext, boolean accountsWithSpamType) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        long folderId = mailboxContext.getFolderId();
        if (accountsWithSpamType && FolderTypes.isSpam(folderId)) {
            String login = ContentHelper.getLogin(mailboxContext);
            addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                    login, folderId, UpdateFolderMessagesCmd.Operation.MOVE, INCOMING_FOLDER_ID)));
            addCommand(new MoveAllMessageCommand(context, new MoveAllMessageCommand.Params(folderId, INCOMING_FOLDER_ID,
                    login, ContentHelper.getAccount(mailboxContext)).withMoveTime(System.currentTimeMillis())));
        }
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof MoveAllMessageCommand) {
            setResult(result);
        }
        return result;
    }
}
