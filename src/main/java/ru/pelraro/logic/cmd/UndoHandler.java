package ru.pelraro.logic.cmd;

import ru.pelraro.util.sound.Sound;

/**
 * Offers the undo of a just-run mail operation to the user, and learns when that chance is gone.
 */
public interface UndoHandler {

    void showUndoSnackbar(UndoExecutor executor, String messageText, Sound sound);

    void onUndoCleared();
}
