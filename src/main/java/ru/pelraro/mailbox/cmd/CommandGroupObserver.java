package ru.pelraro.mailbox.cmd;

/**
 * Told of each command of an ObservableCommandGroup once it has run, with its result.
 */
public interface CommandGroupObserver {
    void onCommandExecuted(Command<?, ?> command, Object result);
}
