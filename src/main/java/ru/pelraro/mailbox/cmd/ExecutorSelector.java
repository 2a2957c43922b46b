package ru.pelraro.mailbox.cmd;

/**
 * An ExecutorProvider that picks the executor for each command.
 */
public interface ExecutorSelector extends ExecutorProvider {
}
