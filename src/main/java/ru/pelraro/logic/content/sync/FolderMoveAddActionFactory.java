package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.move.MoveFoldersParams;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.cmd.foldersync.FolderMoveCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Moves the letters of the folders on the server into the destination, as they were moved here:
 * each folder's letters up to its last update time.
 */
public class FolderMoveAddActionFactory implements AddActionFactory<MoveFoldersParams> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, MoveFoldersParams params) {
        MailboxCommandGroup moves = new MailboxCommandGroup(context, mailboxContext);
        for (FolderInfo folder : params.getFolders()) {
            moves.addCommand(new FolderMoveCommand(context, mailboxContext, new ChangeFolderMoveSyncInfo(mailboxContext.getProfile().getLogin(),
                    folder.getFolderId(), params.getDestinationFolderId(), folder.getLastUpdateTime())));
        }
        return moves;
    }
}
