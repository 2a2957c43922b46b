package ru.pelraro.logic.cmd;

/**
 * An edit command (e.g. the move back out of a folder) that runs as an undoable action.
 */
public interface UndoableCommand extends UndoableAction {
}
