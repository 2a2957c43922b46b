package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.UpdateFolderMessagesCmd;
import ru.pelraro.data.cmd.server.MoveAllMessageCommand;
import ru.pelraro.logic.cmd.folders.SpamFolderCommand;
import ru.pelraro.logic.cmd.folders.trash.EmptyTrashCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Clears the context's folder. The trash and the spam folder are emptied for good; the letters of
 * any other folder go to the trash, in the database first and then on the server. The result is
 * the status of the emptying or of the server move.
 */
public class ClearMessagesCommand extends CommandGroup2 {

    private static final long TRASH_FOLDER_ID = 500002L;

    public ClearMessagesCommand(Context context, MailboxContext mailboxContext) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        long folderId = mailboxContext.getFolderId();
        if (FolderTypes.isTrash(folderId)) {
            addCommand(new EmptyTrashCommand(context, mailboxContext));
        } else if (FolderTypes.isSpam(folderId)) {
            addCommand(new SpamFolderCommand(context, mailboxContext));
        } else {
            String login = ContentHelper.getLogin(mailboxContext);
            addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                    login, folderId, UpdateFolderMessagesCmd.Operation.MOVE, TRASH_FOLDER_ID)));
            addCommand(new MoveAllMessageCommand(context, new MoveAllMessageCommand.Params(folderId, TRASH_FOLDER_ID,
                    login, ContentHelper.getAccount(mailboxContext)).withMoveTime(System.currentTimeMillis())));
        }
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof MoveAllMessageCommand || command instanceof EmptyTrashCommand
                || command instanceof SpamFolderCommand) {
            setResult(result);
        }
        return result;
    }
}
