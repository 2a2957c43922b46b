package ru.pelraro.errors;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Told of a completed command, so that an error it handles (no authorization, a denied folder) is
 * taken care of, or cleared once the command has succeeded; resolve is that call under the
 * interceptor's name.
 */
public interface ErrorResolver {
    void onCommandCompleted(Command<?, ?> command);

    default void resolve(Command<?, ?> command) {
        onCommandCompleted(command);
    }
}
