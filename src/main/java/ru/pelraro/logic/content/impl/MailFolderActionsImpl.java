/*
 * Provides undoable bulk operations on a list of mail folders. createActions wraps the folders in
 * a FolderActions request. Each operation first adds folder ids to the inherited access checker,
 * builds a sync command, and submits it through submitUndoable. That method is overridden to run
 * the checks before the command and to attach a JustUndoPreparedListener to the returned task.
 * unsubscribe always throws UnsupportedOperationException.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.MarkFoldersParams;
import ru.pelraro.data.cmd.database.folders.move.MoveFoldersParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailFolderManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;

public class MailFolderActionsImpl implements MailFolderManager {

    private final MailContentManager dataManager;

    public MailFolderActionsImpl(MailContentManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public EditorRequestImpl<? extends EditorRequestImpl<?>> createActions(List<MailBoxFolder> folders) {
        return new FolderActions(folders);
    }

    /**
     * Inner class so it can reach the enclosing manager; the constructor casts that manager to
     * CommonDataManager.
     */
    private class FolderActions extends UndoableOperation {

        private final List<MailBoxFolder> folders;

        public FolderActions(List<MailBoxFolder> folders) {
            super(dataManager.getApplication(), (CommonDataManager) dataManager);
            this.folders = folders;
        }

        private Command buildMoveAction(long dstFolderId) {
            // Moves the whole folder list to dstFolderId as a CHANGE_MAIL_FOLDER_MOVE sync action
            // in the current mailbox context.
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().createAction(dataManager.getApplication(), getMailboxContext(),
                    MoveFoldersParams.of(folders, dstFolderId));
        }

        <V> MailBoxTask executeWithUndo(Command<?, ?> command, Class<V> returnClass, boolean cancelUndoIfAlreadySubmitedAsSilent)
                throws AccessibilityException {
            // Checks run before submission, so a failing check throws AccessibilityException and
            // no task is created.
            getAccessChecker().run();
            // Calls the superclass version directly; calling the overridden submitUndoable here
            // would loop back into this method.
            MailBoxTask mailBoxTask = super.submitUndoable(command, returnClass);
            // The listener takes the current profile login, the given cancel flag and the silent
            // state at submit time.
            mailBoxTask.setUndoPreparedListener(new JustUndoPreparedListener(dataManager, getMailboxContext().getProfile().getLogin(),
                    cancelUndoIfAlreadySubmitedAsSilent, isSilent()));
            return mailBoxTask;
        }

        public FolderActions unsupported() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public MailBoxTask moveToFolder(long dstFolderId) throws AccessibilityException {
            FilteredFolderCommand accessChecker = getAccessChecker();
            // Both the active folder and the destination are added to the checks, so the move
            // needs access to source and target.
            accessChecker.addExtraFolders(dataManager.getActiveFolderId());
            accessChecker.addExtraFolders(dstFolderId);

            return submitUndoable(buildMoveAction(dstFolderId), MailBoxFolder.class);
        }

        @Override
        public MailBoxTask unspam() throws AccessibilityException {
            FilteredFolderCommand accessChecker = getAccessChecker();
            accessChecker.addExtraFolders(dataManager.getActiveFolderId());
            // Same flow as moveToFolder, with the destination fixed at folder id 0.
            accessChecker.addExtraFolders(0);

            return submitUndoable(buildMoveAction(0), MailBoxFolder.class);
        }

        @Override
        public MailBoxTask mark(MarkOperation markOperation) throws AccessibilityException {
            // Marking touches only the active folder, so that is the only extra folder checked.
            getAccessChecker().addExtraFolders(dataManager.getActiveFolderId());
            return submitUndoable(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
                    .createAction(dataManager.getApplication(), getMailboxContext(), MarkFoldersParams.of(folders, markOperation)), MailBoxFolder.class);
        }

        @Override
        public EditorRequestImpl unsubscribe() throws AccessibilityException {
            // Throws, so the return below is never reached.
            unsupported();
            return this;
        }

        @Override
        public MailBoxTask markAsSpam() throws AccessibilityException {
            FilteredFolderCommand accessChecker = getAccessChecker();
            accessChecker.addExtraFolders(dataManager.getActiveFolderId());
            // Same flow as moveToFolder, with the destination fixed at folder id 950.
            accessChecker.addExtraFolders(950);

            return submitUndoable(buildMoveAction(950), MailBoxFolder.class);
        }

        @Override
        MailBoxTask submitUndoable(Command command, Class returnClass) throws AccessibilityException {
            // Every folder operation passes false for cancelling undo when already submitted as
            // silent.
            return executeWithUndo(command, returnClass, false);
        }
    }
}
