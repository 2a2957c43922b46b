package ru.pelraro.logic.cmd;

/**
 * A mail operation whose undo is offered to the user: undo cancels it, flush carries it out.
 */
public interface UndoableAction extends UndoExecutor {
}
