/*
 * Default MoveCompleteDialogAbstractFactory that passes every argument straight to
 * MoveCompleteDialog.newInstance; the interface makes it Serializable, so it can be stored in a
 * Bundle.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class DefaultMoveCompleteDialogFactory implements MoveCompleteDialogAbstractFactory{

	private static final long serialVersionUID = -1636604148578336902L;

	@Override
	public MessageDialog createMoveCompleteDialog(long folderId,EditorFactory editorFactory,UndoStringProvider undoMessagesProvider,UndoPreparedListener callback) {
		return MoveCompleteDialog.newInstance(folderId, editorFactory, undoMessagesProvider, callback);
	}

}
