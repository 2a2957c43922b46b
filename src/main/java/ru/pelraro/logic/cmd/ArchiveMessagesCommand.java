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
 * Archives every letter of the context's folder: moves the stored letters to the archive (the
 * all-mail folder), then asks the server to do the same. The server's status is the result. The
 * archive itself has nothing to move, and the spam folder is only archived for accounts with a
 * spam folder of their own; otherwise nothing runs and the result stays NOT_EXECUTED.
 */
public class ArchiveMessagesCommand extends CommandGroup2 {

    private static final long ARCHIVE_FOLDER_ID = 500009L;

    public ArchiveMessagesCommand(Context context, MailboxContext mailboxContext, boolean accountsWithSpamType) {
        setResult(new CommandStatus.NOT_EXECUTED<>());
        long folderId = mailboxContext.getFolderId();
        if (!FolderTypes.isAllMail(folderId) && (accountsWithSpamType || !FolderTypes.isSpam(folderId))) {
            String login = ContentHelper.getLogin(mailboxContext);
            addCommand(new UpdateFolderMessagesCmd(context, new UpdateFolderMessagesCmd.Params(
                    login, folderId, UpdateFolderMessagesCmd.Operation.MOVE, ARCHIVE_FOLDER_ID)));
            addCommand(new MoveAllMessageCommand(context, new MoveAllMessageCommand.Params(folderId, ARCHIVE_FOLDER_ID,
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
