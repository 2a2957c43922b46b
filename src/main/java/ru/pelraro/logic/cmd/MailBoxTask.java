package ru.pelraro.logic.cmd;

import ru.pelraro.logic.content.MailContentManager;

/**
 * A submitted undoable mail edit (move, mark, spam); its listener learns when the undo is ready,
 * cancelled or run.
 */
public interface MailBoxTask extends UndoableCommand {

    void setUndoPreparedListener(UndoPreparedListener undoPreparedListener);

    /** The handler told on the main thread once the flushed edit has run. */
    void setCallback(MailContentManager.Handler2<MailContentManager.CompletionListener> callback);
}
