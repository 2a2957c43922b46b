/*
 * Runs the work of commands: Command.execute hands it the command's descriptor, Priority.MEDIUM
 * and a callable wrapping onExecute, and gets an ObservableFuture back.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the operations of commands.
 */
public interface CommandExecutor {

    <R> ObservableFuture<R> execute(CommandDescriptor descriptor, Priority priority, Callable<R> operation);

    void awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException;

    boolean hasActiveTasks();

    void cancelAll();

    void resume();

    void shutdown();
}
