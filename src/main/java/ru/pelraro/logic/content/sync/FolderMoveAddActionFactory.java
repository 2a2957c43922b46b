package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.logic.cmd.foldersync.FolderMoveCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Moves the letters of the info's folder on the server, as they were moved here.
 */
public class FolderMoveAddActionFactory implements AddActionFactory<ChangeFolderMoveSyncInfo> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, ChangeFolderMoveSyncInfo params) {
        return new FolderMoveCommand(context, mailboxContext, params);
    }
}
