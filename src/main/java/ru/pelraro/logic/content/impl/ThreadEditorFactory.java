/*
 * Creates editor requests for a list of thread ids in one folder, using the mailbox's active
 * folder when given an id array. Moves, spam and unspam move threads with one database command,
 * and marks use another. Every command goes through executeCommand, which first runs the access
 * check with the source folder added, then wraps the command in a MailboxCommandGroup, submits it
 * through the base undoable path and attaches an undo listener. The listener's pending flag is
 * true for moves and false for marks.
 */
package ru.pelraro.logic.content.impl;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorProvider;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.util.DaoFactory;
import ru.pelraro.util.StateKeeperFactory;

public class ThreadEditorFactory implements EditorProvider {

    private final DataManagerImpl mailbox;

    public ThreadEditorFactory(DataManagerImpl mailbox) {
        this.mailbox = mailbox;
    }

    @Override
    public EditorRequestImpl<? extends EditorRequestImpl<?>> createEditor(String[] threadIds) {
        // Arrays.asList returns a list backed by the array, so later writes to that array show up
        // in the editor's thread ids.
        return createOperation(Arrays.asList(threadIds), mailbox.getActiveFolderId());
    }

    public EditorRequestImpl<? extends EditorRequestImpl<?>> createOperation(List<String> threadIds, long folderId) {
        return new ThreadEditOperation(threadIds, folderId);
    }

    private class ThreadEditOperation extends UndoableOperation {

        private long folderId;
        private List<String> threadIds;

        public ThreadEditOperation(List<String> threadIds, long folderId) {
            super(ThreadEditorFactory.this.mailbox.getApplication(), ThreadEditorFactory.this.mailbox);
            this.threadIds = threadIds;
            this.folderId = folderId;
        }

        private String getUserLogin() {
            return getMailboxProfile().getLogin();
        }

        private MailboxProfile getMailboxProfile() {
            return getMailboxContext().getProfile();
        }

        <V> MailBoxTask executeCommand(Command<?, ?> command, Class<V> cls, boolean pending) throws AccessibilityException {
            // The source folder is added to the checked folders; if run throws
            // AccessibilityException, nothing is submitted.
            FilteredFolderCommand accessChecker = getAccessChecker();
            accessChecker.addExtraFolders(folderId);
            accessChecker.run();
            CommandGroup2 group = new MailboxCommandGroup(getContext(), getMailboxContext());
            group.addCommand(command);
            // This must call super.submitUndoable. The override below calls back into executeCommand,
            // so calling it here would recurse without end.
            MailBoxTask operation = super.submitUndoable(group, cls);
            // pending is true only when this is called from moveToFolder; marks arrive with false
            // through submitUndoable.
            operation.setUndoPreparedListener(new JustUndoPreparedListener(ThreadEditorFactory.this.mailbox, getMailboxContext().getProfile().getLogin(), pending, getUndoListener()));
            return operation;
        }

        /**
         * Always throws UnsupportedOperationException, so calling unsubscribe on a thread editor
         * never returns a request.
         */
        public ThreadEditOperation unsubscribeThread() throws AccessibilityException {
            throw new UnsupportedOperationException("thread unsubscribe is unavailable");
        }

        @Override
        public MailBoxTask moveToFolder(long destinationFolderId) throws AccessibilityException {
            // The destination gets a pending access check here, and executeCommand then adds the
            // source folder, so each move is checked against both folders.
            withPendingAccessCheck(destinationFolderId);
            DaoFactory daoFactory = StateKeeperFactory.getInstance(getContext()).getDaoFactory();
            return executeCommand(new MoveThreadsDbCmd(getContext(), new MoveThreadsDbCmd.Params(getUserLogin(), threadIds, folderId, destinationFolderId), daoFactory), MailThreadRepresentation.class, true);
        }

        @Override
        public MailBoxTask unspam() throws AccessibilityException {
            // 950 is the spam folder id
            if (folderId != 950L) {
                // Example: an editor built for folder 950 moves its threads to folder 0; an editor
                // for any other folder throws here, before any access check.
                throw new IllegalStateException("Cannot unspam thread not being in spam folder");
            }
            // Unspam is a move to folder 0 and goes through the same checks as moveToFolder.
            return moveToFolder(0L);
        }

        @Override
        public MailBoxTask mark(MarkOperation markOperation) throws AccessibilityException {
            // Goes through the override below, so marks also pass through executeCommand, with
            // pending set to false.
            return submitUndoable(new MarkThreadsDbCmd(getContext(), new MarkThreadsDbCmd.Params(markOperation, threadIds,
                    getUserLogin(), folderId)), MailThreadRepresentation.class);
        }

        @Override
        MailBoxTask submitUndoable(Command command, Class clazz) throws AccessibilityException {
            return executeCommand(command, clazz, false);
        }

        @Override
        public EditorRequestImpl unsubscribe() throws AccessibilityException {
            return unsubscribeThread();
        }

        @Override
        public MailBoxTask markAsSpam() throws AccessibilityException {
            // A move to folder 950, with the same checks and pending flag as moveToFolder.
            return moveToFolder(950L);
        }

    }
}
