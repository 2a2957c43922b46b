/*
 * Command executor that runs each callable at once on the caller's thread and returns a future
 * that is already complete. Its lifecycle calls do nothing, it never reports active tasks or
 * shutdown, and it ignores the descriptor and the priority.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DirectCommandExecutor implements CommandExecutor {

    // Runs the callable on the calling thread and wraps its result or failure
    @Override
    public <R> ObservableFuture<R> execute(CommandDescriptor commandDescriptor, Priority priority, Callable<R> callable) {
        try {
            return new AlreadyDoneObservableFuture<>(callable.call());
        } catch (Exception e) {
            return new AlreadyFailedObservableFuture<>(e);
        }
    }

    @Override
    public void awaitTermination(long timeout, TimeUnit timeUnit) {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean hasActiveTasks() {
        return false;
    }

    @Override
    public void cancelAll() {
    }

    public void pause() {
    }

    public boolean isShutdown() {
        return false;
    }
}
