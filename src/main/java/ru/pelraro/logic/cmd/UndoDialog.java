package ru.pelraro.logic.cmd;

import ru.pelraro.util.sound.Sound;

/**
 * A screen that offers the undo of an operation it started and withdraws the offer when the undo
 * is cancelled.
 */
public interface UndoDialog {

    void showUndo(UndoableAction undoableAction, String message, Sound sound);

    void cancelUndo();
}
