/*
 * Wraps each operation in an ObservableFutureTask, submits it to the pool and tracks it in
 * activeTasks until it finishes. This lets the executor report, wait for or cancel whatever is
 * still running. The enabled flag, cleared by shutdown and set by resume, decides whether execute
 * submits a task or returns one already cancelled.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs each operation as a task of the given pool. After shutdown, operations are cancelled
 * instead of run until resume; the pool itself stays up, since it may be shared.
 */
public class ThreadPoolCommandExecutor implements CommandExecutor {

    private final ExecutorService executorService;
    /**
     * A synchronized set still needs its lock for iteration, so snapshot copies it under that lock
     * and loops run on the copy.
     */
    private final Set<ObservableFutureTask<?>> activeTasks = Collections.synchronizedSet(new HashSet<ObservableFutureTask<?>>());
    private volatile boolean enabled = true;

    public ThreadPoolCommandExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public <R> ObservableFuture<R> execute(CommandDescriptor descriptor, Priority priority, Callable<R> operation) {
        final ObservableFutureTask<R> task = new ObservableFutureTask<R>(operation) {
            @Override
            protected void done() {
                // Removed before observers are told, so an observer that calls hasActiveTasks no
                // longer counts this task.
                activeTasks.remove(this);
                super.done();
            }
        };
        if (!enabled) {
            // Never submitted or tracked; the returned task is already cancelled, so its observers
            // hear onCancelled at once.
            task.cancel(false);
            return task;
        }
        activeTasks.add(task);
        executorService.execute(task);
        return task;
    }

    @Override
    public void awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        // One deadline covers all tasks. With a 2 second timeout and a first task that takes 1.5
        // seconds, the next get waits about 0.5 seconds at most.
        long deadline = System.nanoTime() + timeUnit.toNanos(timeout);
        for (ObservableFutureTask<?> task : snapshot()) {
            try {
                task.get(Math.max(0, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
            } catch (ExecutionException | java.util.concurrent.CancellationException e) {
                // finished anyway
            } catch (TimeoutException e) {
                // Returns quietly on timeout and leaves the remaining tasks running.
                return;
            }
        }
    }

    @Override
    public boolean hasActiveTasks() {
        return !activeTasks.isEmpty();
    }

    @Override
    public void cancelAll() {
        for (ObservableFutureTask<?> task : snapshot()) {
            task.cancel();
        }
    }

    @Override
    public void resume() {
        enabled = true;
    }

    @Override
    public void shutdown() {
        // Cleared before cancelling, so any execute call after this point gets a cancelled task
        // instead of starting work.
        enabled = false;
        cancelAll();
    }

    private ArrayList<ObservableFutureTask<?>> snapshot() {
        synchronized (activeTasks) {
            return new ArrayList<>(activeTasks);
        }
    }
}
