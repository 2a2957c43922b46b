package ru.pelraro.errors;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Told that a command which had failed for an error it handles has now succeeded, so the error can
 * be cleared.
 */
public interface ErrorResolver {
    void resolve(Command<?, ?> command);
}
