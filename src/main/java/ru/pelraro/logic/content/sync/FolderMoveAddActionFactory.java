package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.move.MoveFoldersParams;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Moves the letters of the folders on the server into the destination, as they were moved here:
 * each folder's letters up to its last update time; each folder's move is stored for sync first, so
 * one that cannot be sent now goes at a later run of the pending sync actions.
 */
public class FolderMoveAddActionFactory implements AddActionFactory<MoveFoldersParams> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, MoveFoldersParams params) {
        MailboxCommandGroup moves = new MailboxCommandGroup(context, mailboxContext);
        for (FolderInfo folder : params.getFolders()) {
            moves.addCommand(new StoreSyncInfoCommand<>(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_MOVE, new ChangeFolderMoveSyncInfo(mailboxContext.getProfile().getLogin(),
                    folder.getFolderId(), params.getDestinationFolderId(), folder.getLastUpdateTime())));
        }
        return moves;
    }
}
