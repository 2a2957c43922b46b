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
 * the folders were marked here, up to now; each folder's mark is stored for sync first, so one that
 * cannot be sent now goes at a later run of the pending sync actions.
 */
public class FolderMarkAddActionFactory implements AddActionFactory<MarkFoldersParams> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, MarkFoldersParams params) {
        MailboxCommandGroup marks = new MailboxCommandGroup(context, mailboxContext);
        for (long folderId : params.getFolderIds()) {
            marks.addCommand(params.getOperation() != MarkOperation.UNREAD_UNSET ? new FolderMarkCommand(context, mailboxContext, null)
                    : new StoreSyncInfoCommand<>(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_MARK,
                    new ChangeFolderMarkSyncInfo(mailboxContext.getProfile().getLogin(), folderId, MarkSyncOperation.UNSET_UNREAD, System.currentTimeMillis())));
        }
        return marks;
    }
}
