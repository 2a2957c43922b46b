/*
 * A Serializable move factory that creates the standard MoveCompleteDialog, passing its arguments
 * through unchanged, so that it can travel inside a dialog's arguments Bundle.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class WaitForActionDialogComplereFactory implements MoveCompleteDialogAbstractFactory {
    private static final long serialVersionUID = -8865714712434190084L;

    @Override
    public MessageDialog createMoveCompleteDialog(long folderId, EditorFactory editorFactory,
                                                  UndoStringProvider undoStringProvider, UndoPreparedListener undoListener) {
        return MoveCompleteDialog.newInstance(folderId, editorFactory, undoStringProvider, undoListener);
    }
}
