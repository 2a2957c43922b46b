package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.UndoableResult;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Submits an edit's command so that it can be undone.
 */
public interface UndoableSubmitter {

    <V> UndoableResult submit(Command<?, ?> command, Class<V> resultClass) throws AccessibilityException;
}
