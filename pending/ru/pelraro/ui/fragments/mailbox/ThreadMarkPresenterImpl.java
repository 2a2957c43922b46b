package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;

/**
 * Runs the thread screen's actions through the list's edit requests (their dialogs, undo and
 * results), edited as a thread of the current folder.
 */
public class ThreadMarkPresenterImpl implements ThreadMarkPresenter {

    private final EditModeController threadEdits;

    public ThreadMarkPresenterImpl(MailsAbstractFragment fragment) {
        threadEdits = new MailsEditModeController(fragment) {
            @Override
            protected EditorFactory createEditorFactory(String[] selectedIds) {
                return new EditorFactory.ThreadEditorFactory(selectedIds,
                        new EditOperationContextImpl(new long[]{getFragment().getFolderId()}, false));
            }
        };
    }

    @Override
    public void move(long folderId, String threadId) {
        threadEdits.showMoveToFolderDialog(folderId, threadId);
    }

    @Override
    public void mark(MarkOperation operation, String threadId) {
        threadEdits.markSelected(operation, threadId);
    }

    /**
     * In the trash the thread is removed for good, elsewhere it moves to the trash.
     */
    @Override
    public void delete(List<MetaThread> metaThreads, String threadId) {
        threadEdits.requestRemoveOrMove(metaThreads, threadId);
    }

    @Override
    public void archive(String threadId) {
        threadEdits.requestArchive(threadId);
    }

    @Override
    public void markAsSpam(String threadId) {
        threadEdits.requestMarkSpam(threadId);
    }
}
