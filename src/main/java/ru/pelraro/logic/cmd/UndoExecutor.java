package ru.pelraro.logic.cmd;

/**
 * An operation held back while the undo offer is shown: undo cancels it, flush carries it out.
 */
public interface UndoExecutor {

    void undo();

    void flush();
}
