package ru.pelraro.logic.cmd;

/**
 * A submitted undoable mail edit (move, mark, spam); its listener learns when the undo is ready,
 * cancelled or run.
 */
public interface MailBoxTask extends UndoableCommand {

    void setUndoPreparedListener(UndoPreparedListener undoPreparedListener);
}
