package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.logic.cmd.foldersync.FolderMarkCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Marks the letters of the info's folder on the server (as read or unread), as the folder was marked here.
 */
public class FolderMarkAddActionFactory implements AddActionFactory<ChangeFolderMarkSyncInfo> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, ChangeFolderMarkSyncInfo params) {
        return new FolderMarkCommand(context, mailboxContext, params);
    }
}
