package ru.pelraro.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * A progress dialog that runs an operation which can be undone (move, delete): the operation
 * starts when the dialog is set up, and its undo offer tells the given listener and shows the
 * provider's message. Once it has handed on its result its work is done and it closes, as the
 * undoable event's completion closes it.
 */
public abstract class BaseUndoDialog extends BaseEditorDialog {

    private static final String EXTRA_UNDO_STRING_PROVIDER = "undo_string_provider";
    private static final String EXTRA_UNDO_LISTENER = "undo_listener";

    protected static Bundle createArguments(EditorFactory editorFactory, UndoStringProvider undoStringProvider,
                                            UndoPreparedListener undoPreparedListener) {
        Bundle arguments = createEditorArguments(editorFactory);
        arguments.putSerializable(EXTRA_UNDO_STRING_PROVIDER, undoStringProvider);
        if (undoPreparedListener instanceof Serializable) {
            arguments.putSerializable(EXTRA_UNDO_LISTENER, (Serializable) undoPreparedListener);
        }
        return arguments;
    }

    protected UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) getArguments().getSerializable(EXTRA_UNDO_STRING_PROVIDER);
    }

    /**
     * Null when the caller gave no listener, or one that cannot be kept in the arguments.
     */
    protected UndoPreparedListener getUndoPreparedListener() {
        return (UndoPreparedListener) getArguments().getSerializable(EXTRA_UNDO_LISTENER);
    }

    protected abstract void onPerformAction2();

    @Override
    protected void setUpDialog() {
        onPerformAction2();
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        super.setResult(resultCode, data);
        dismissAllowingStateLoss();
    }
}
