package ru.pelraro.logic.cmd;

import ru.pelraro.util.sound.Sound;

/**
 * Offers the undo of a just-run mail operation to the user, and learns when that chance is gone.
 * It is the UndoDialog an undoable dialog event hands its undo to once the event is attached to
 * the screen that gets the dialog's result.
 */
public interface UndoHandler extends UndoDialog {

    void showUndoSnackbar(UndoExecutor executor, String messageText, Sound sound);

    void onUndoCleared();

    @Override
    default void showUndo(UndoableAction undoableAction, String message, Sound sound) {
        showUndoSnackbar(undoableAction, message, sound);
    }

    @Override
    default void cancelUndo() {
        onUndoCleared();
    }
}
