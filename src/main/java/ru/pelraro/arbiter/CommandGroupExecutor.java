/*
 * Runs commands on a cached thread pool and tracks unfinished ones so they can be cancelled
 * together. Calls from the pool's own threads, recognised by their thread class, go to a
 * DirectCommandExecutor instead. shutdown disables submission and stops the pool. execute then
 * returns cancelled futures until resume, and the next submission builds a fresh pool.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.pelraro.mailbox.cmd.AlreadyCancelledObservableFuture;
import ru.pelraro.mailbox.cmd.CommandDescriptor;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.DirectCommandExecutor;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ObservableFutureTask;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CommandGroupExecutor")
public class CommandGroupExecutor implements CommandExecutor {

    private final static Log LOG = Log.getLog(CommandGroupExecutor.class);

    /**
     * execute holds the read lock from the enabled check through submission, while cancelAll,
     * shutdown, resume and awaitTermination take the write lock, so no task is registered halfway
     * through a cancel or shutdown.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private volatile boolean enabled = true;

    /**
     * Holds tasks from submission until a completion callback removes them; hasActiveTasks reads
     * only this set.
     */
    private final Set<ObservableFutureTask> activeFutures = Collections.synchronizedSet(new HashSet<ObservableFutureTask>());

    private ExecutorService executor;

    private final CommandExecutor fallbackExecutor;

    /**
     * A pool shut down by shutdownNow is replaced here, so execute works again after resume.
     */
    private synchronized ExecutorService getOrCreateExecutor() {
        // Synchronized because several execute calls can hold the read lock together; the field is
        // also null after awaitTermination.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool(new PoolThreadFactory());
        }
        return executor;
    }

    public CommandGroupExecutor() {
        this.fallbackExecutor = new DirectCommandExecutor();
    }

    @Override
    public <R> ObservableFuture<R> execute(CommandDescriptor descriptor, Priority priority, Callable<R> callable) {
        lock.readLock().lock();
        try {
            if (!enabled) {
                return new AlreadyCancelledObservableFuture<R>("Command group executor was disabled");
            }
            // Only callers outside this pool's own threads, marked by the AsyncPoolThread class,
            // are queued on the pool.
            if(!(Thread.currentThread() instanceof AsyncPoolThread)) {
                final ObservableFutureTask<R> task = new ObservableFutureTask<R>(callable);
                task.observe(Schedulers.defaultScheduler(), new ObservableFuture.CommandCallback<R>() {
                    @Override
                    public void onError(Exception e) {
                        activeFutures.remove(task);
                    }

                    @Override
                    public void onDone(R result) {
                        activeFutures.remove(task);
                    }

                    @Override
                    public void onCancelled() {
                        activeFutures.remove(task);
                    }
                });
                // Added before submission, so a completion callback cannot remove the task ahead
                // of its add.
                activeFutures.add(task);

                getOrCreateExecutor().execute(task);
                return task;
            }
        } finally {
            lock.readLock().unlock();
        }
        // Tasks submitted from a pool thread run on the fallback executor, outside the lock
        return fallbackExecutor.execute(descriptor, priority, callable);
    }

    @Override
    public void awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        lock.writeLock().lock();
        ExecutorService toAwait;
        try {
            if (executor == null) {
                return;
            }
            // The pool is detached under the lock and awaited outside it, so the wait blocks no
            // other caller; a later execute builds a new pool.
            toAwait = executor;
            executor = null;
        } finally {
            lock.writeLock().unlock();
        }
        toAwait.awaitTermination(timeout, unit);
    }


    @Override
    public boolean hasActiveTasks() {
        return !activeFutures.isEmpty();
    }

    @Override
    public void cancelAll() {
        lock.writeLock().lock();
        try {
            LOG.i("Cancel all active futures of CommandGroup executor");
            // Iterates a copy because completion callbacks may remove entries from the same set.
            for (ObservableFutureTask task : new ArrayList<ObservableFutureTask>(activeFutures)) {
                task.cancel();
            }
            // The enabled flag stays set, so new commands are still accepted after this.
            activeFutures.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void resume() {
        lock.writeLock().lock();
        try {
            enabled = true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void shutdown() {
        lock.writeLock().lock();
        try {
            LOG.i("Shutdown CommandGroup executor");
            enabled = false;
            if (executor != null) {
                // shutdownNow interrupts running workers and drops queued runnables; the tracked
                // tasks are then cancelled one by one.
                executor.shutdownNow();
            }


            for (ObservableFutureTask task : new ArrayList<ObservableFutureTask>(activeFutures)) {
                task.cancel();
            }
            activeFutures.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }


    private static class PoolThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Numbers threads from 1 in creation order.
            String name = String.format("Command-Group-Executor-Pool-Thread-%d", threadCounter.getAndIncrement());
            return new AsyncPoolThread(runnable, name);
        }
    }

    /**
     * Marker type only; execute checks for it to detect calls made from inside the pool.
     */
    private static class AsyncPoolThread extends Thread {
        public AsyncPoolThread(Runnable target, String name) {
            super(target, name);
        }
    }
}
