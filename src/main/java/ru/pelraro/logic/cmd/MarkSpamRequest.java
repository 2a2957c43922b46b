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
 * Marks every letter of the context's folder as spam: moves the stored letters to the spam folder,
 * then asks the server to move the folder's letters there. The server's status is the result.
 * Only accounts with a spam folder of their own are served, and the spam folder itself has nothing
 * to move; otherwise nothing runs and the result stays NOT_EXECUTED.
 */
public class MarkSpamRequest extends CommandGroup2 {

    private static final long SPAM_FOLDER_ID = 950L;

    public MarkSpamRequest(Context context, MailboxContext mailboxContext, boolean accountsWithSpamType) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        long folderId = mailboxContext.getFolderId();
        if (accountsWithSpamType && !FolderTypes.isSpam(folderId)) {
            String login = ContentHelper.getLogin(mailboxContext);
            addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                    login, folderId, UpdateFolderMessagesCmd.Operation.MOVE, SPAM_FOLDER_ID)));
            addCommand(new MoveAllMessageCommand(context, new MoveAllMessageCommand.Params(folderId, SPAM_FOLDER_ID,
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
