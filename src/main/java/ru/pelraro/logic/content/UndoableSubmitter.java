package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.MailBoxTask;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Submits an edit's command so that it can be undone.
 */
public interface UndoableSubmitter {

    <V> MailBoxTask submit(Command<?, ?> command, Class<V> resultClass) throws AccessibilityException;
}
