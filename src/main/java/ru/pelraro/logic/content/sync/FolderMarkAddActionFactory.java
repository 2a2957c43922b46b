package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.folders.mark.MarkFoldersParams;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.foldersync.FolderMarkCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Marks the letters of the folders on the server (as read: the one mark a whole folder takes), as
 * the folders were marked here, up to now.
 */
public class FolderMarkAddActionFactory implements AddActionFactory<MarkFoldersParams> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, MarkFoldersParams params) {
        MailboxCommandGroup marks = new MailboxCommandGroup(context, mailboxContext);
        for (long folderId : params.getFolderIds()) {
            marks.addCommand(new FolderMarkCommand(context, mailboxContext, params.getOperation() != MarkOperation.UNREAD_UNSET ? null
                    : new ChangeFolderMarkSyncInfo(mailboxContext.getProfile().getLogin(), folderId, MarkSyncOperation.UNSET_UNREAD, System.currentTimeMillis())));
        }
        return marks;
    }
}
