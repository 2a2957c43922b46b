/*
 * Serves meta threads for the current account. Reads come from the account cache and fall back to
 * a database load. Lists of mail items go to a single pending MetaThreadItemsCmd, and edits go
 * through MetaThreadOperations. Each edit builds a sync action (move or mark) for the chosen
 * threads, groups it with a meta-thread sync command, checks folder access, and submits the group
 * through the inherited undoable submitter with an undo listener attached. Moves into trash first
 * add the current folder and folder 500002 to the access check. Unsubscribe and unspam throw
 * UnsupportedOperationException.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.folders.mark.MarkActionParams;
import ru.pelraro.data.cmd.database.folders.move.MoveActionParams;
import ru.pelraro.data.cmd.database.metathreads.LoadMetaThreadsDbCmd;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MetaThreadItemsCmd;
import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.cmd.metathreads.SyncMetaThreadsCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorRequest;
import ru.pelraro.logic.content.EditorRequestImpl;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.utils.Locator;

/**
 * Meta-thread access built on CommonDataManager: cache reads, editing requests, and mail item
 * processing.
 */
public class MetaThreadRepository implements MetaThreadManager {
    private final CommonDataManager dataManager;
    /**
     * Only the latest result of processMailItems is kept here; the next call cancels it.
     */
    private ObservableFuture<Object> pendingCommand;

    private class MetaThreadOperations extends UndoableOperation {
        /**
         * The threads this request edits; every move or mark action it builds uses this list.
         */
        private final List<MetaThread> threads;

        public MetaThreadOperations(List<MetaThread> list) {
            super(MetaThreadRepository.this.dataManager.getApplication(), MetaThreadRepository.this.dataManager);
            this.threads = list;
        }

        private Command<?, ?> buildMoveAction(long folderId) {
            // Wraps the threads and the target folder in MoveActionParams and asks the move action
            // factory for a command.
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
                    .createAction(MetaThreadRepository.this.dataManager.getApplication(), getMailboxContext(), MoveActionParams.create(this.threads, folderId));
        }

        public MailBoxTask moveToTrash() throws AccessibilityException {
            FilteredFolderCommand accessChecker = getAccessChecker();
            // The access check covers both the folder the threads leave and folder 500002, which
            // they enter.
            accessChecker.addExtraFolders(MetaThreadRepository.this.dataManager.getCurrentFolderId());
            accessChecker.addExtraFolders(500002L);
            return submitUndoable(buildMoveAction(500002L), MetaThread.class);
        }

        @Override
        MailBoxTask submitUndoable(Command command, Class cls) throws AccessibilityException {
            // Always passes justUndo as false to the undo listener. Once the server has the edit,
            // the meta threads are synced again, so their rows show it.
            Application application = MetaThreadRepository.this.dataManager.getApplication();
            MailboxCommandGroup edit = new MailboxCommandGroup(application, getMailboxContext());
            edit.addCommand(command);
            edit.addCommand(new SyncMetaThreadsCommand(application, getMailboxContext()));
            return executeUndoable(edit, cls, false);
        }

        @Override
        public MailBoxTask mark(MarkOperation markOperation) throws AccessibilityException {
            return submitUndoable(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().createAction(MetaThreadRepository.this.dataManager.getApplication(), getMailboxContext(), MarkActionParams.create(this.threads, markOperation)), MetaThread.class);
        }

        @Override
        public MailBoxTask moveToFolder(long folderId) throws AccessibilityException {
            // Any folder that isTrash accepts is replaced by 500002 and widens the access check.
            // Other folders are moved with no extra folders added.
            return FolderTypes.isTrash(folderId) ? moveToTrash() : submitUndoable(buildMoveAction(folderId), MetaThread.class);
        }

        public MetaThreadOperations notSupported() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public MailBoxTask markAsSpam() throws AccessibilityException {
            // Spam is a plain move to folder 950, with no extra folders in the access check.
            return submitUndoable(buildMoveAction(950), MetaThread.class);
        }

        @Override
        public EditorRequestImpl unsubscribe() throws AccessibilityException {
            notSupported();
            // notSupported throws before this line. The throw only meets the compiler's need for a
            // return or a throw.
            throw null;
        }

        @Override
        public MailBoxTask unspam() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        <V> MailBoxTask executeUndoable(Command<?, ?> command, Class<V> cls, boolean justUndo) throws AccessibilityException {
            // The access check runs before the command group is handed to the submitter.
            getAccessChecker().run();
            // super.submitUndoable throws RuntimeException when no submitter was set. When undo is
            // not enabled, it sets the callback and flushes the task at once.
            MailBoxTask result = super.submitUndoable(command, cls);
            // The listener is attached after submission and carries the current login, the
            // justUndo flag and the silent flag.
            result.setUndoPreparedListener(new JustUndoPreparedListener(MetaThreadRepository.this.dataManager, getMailboxContext().getProfile().getLogin(), justUndo, isSilent()));
            return result;
        }
    }

    public MetaThreadRepository(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public EditorRequest<? extends EditorRequest<?>> createEditRequest(List<MetaThread> list) {
        return new MetaThreadOperations(list);
    }

    @Override
    public MetaThread getMetaThread(String account, long id) {
        return this.dataManager.getAccountCache().getMetaThreadCache().get(id, account);
    }

    @Override
    public <T extends MailItem<?>> ObservableFuture<Object> processMailItems(List<T> list) {
        // Cancels the previous pending command first, so at most the latest item list is still
        // being processed.
        ObservableFuture<Object> observableFuture = this.pendingCommand;
        if (observableFuture != null) {
            observableFuture.cancel();
        }
        // Runs through the RequestArbiter located from the application. The future is kept so the
        // next call can cancel it.
        this.pendingCommand = new MetaThreadItemsCmd<>(this.dataManager.getApplication(), this.dataManager.getCurrentLogin(), this.dataManager.getCurrentFolderId(), list)
                .execute(Locator.locate(this.dataManager.getApplication(), RequestArbiter.class));
        return this.pendingCommand;
    }

    @Override
    public ObservableFuture<List<MetaThread>> loadMetaThreads() {
        List<MetaThread> metaThreads = this.dataManager.getAccountCache().getMetaThreadCache().getAll();
        String accountName = this.dataManager.getCurrentLogin();
        Application application = this.dataManager.getApplication();
        // A non-empty cache answers at once with a copy in an already-done future. An empty cache
        // goes to the database on every call.
        if (!metaThreads.isEmpty()) {
            return new AlreadyDoneObservableFuture(new ArrayList(metaThreads));
        }
        // The database result is unwrapped by DatabaseResultMapper into the list of meta threads.
        return new LoadMetaThreadsDbCmd(application, new LoadMetaThreadsDbCmd.Params(accountName)).execute(Locator.locate(application, RequestArbiter.class)).map(new DatabaseResultMapper<>());
    }
}
