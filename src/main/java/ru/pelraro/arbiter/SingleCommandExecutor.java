/*
 * Runs commands on a ThreadPoolExecutor obtained lazily from the factory, along two paths. A data
 * command is deduplicated by its command object in cachedFutures: a second equal submission gets
 * the running task back, with its progress observers merged in, and a scope controller from
 * CacheControllerFactory is attached. Any other callable is wrapped in a PrioritizedFutureTask and
 * held in activeFutures until it finishes. Submissions take the read lock; cancelAll, shutdown,
 * resume and awaitTermination take the write lock. After shutdown, execute returns cancelled
 * futures until resume, and a new pool is built on the next submit.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.Factory;

import ru.pelraro.mailbox.cmd.AlreadyCancelledObservableFuture;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandCallback;
import ru.pelraro.mailbox.cmd.CommandDescriptor;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ObservableFutureTask;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SingleCommandExecutor")
public class SingleCommandExecutor implements CommandExecutor {
    private static final Log LOG = Log.getLog(SingleCommandExecutor.class);

    /**
     * Holds non-data tasks only; each removes itself through its observer when it finishes, fails
     * or is cancelled.
     */
    private final Set<ObservableFutureTask> activeFutures;
    /**
     * Keyed by the command object from descriptor.getData(), so deduplication follows the
     * command's equals and hashCode. Entries leave through ScopedCommandListener.remove, cancelAll
     * or shutdown.
     */
    private final ConcurrentMap<Object, ControllableFutureTask<?>> cachedFutures;
    private final Factory<ThreadPoolExecutor> executorFactory;
    private final ExecutorSelector selector;
    private final CacheControllerFactory scopeRegistry;

    private ThreadPoolExecutor executor;
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Long.MAX_VALUE until the first task completes; trackCompletion then stamps wall-clock
     * milliseconds on every outcome.
     */
    private final AtomicLong lastActivityTime = new AtomicLong(Long.MAX_VALUE);
    private volatile boolean enabled;

    public SingleCommandExecutor(Factory<ThreadPoolExecutor> executorFactory, ExecutorSelector selector, CacheControllerFactory scopeRegistry) {
        this.scopeRegistry = scopeRegistry;
        activeFutures = Collections.synchronizedSet(new HashSet<ObservableFutureTask>());
        cachedFutures = new ConcurrentHashMap<>();
        this.executorFactory = executorFactory;
        this.selector = selector;
        enabled = true;
    }
    
    private <R> void trackCompletion(ObservableFuture<R> completionFuture) {
        completionFuture.observe(Schedulers.defaultScheduler(), new ObservableFuture.Observer<R>() {
            @Override
            public void onCancelled() {
                lastActivityTime.set(System.currentTimeMillis());
            }

            @Override
            public void onDone(R result) {
                lastActivityTime.set(System.currentTimeMillis());
            }

            @Override
            public void onError(Exception e) {
                lastActivityTime.set(System.currentTimeMillis());
            }
        });
    }

    /**
     * Called with the newly submitted command and the cached task. It adds the new command's
     * observers to the cached task's command, so the duplicate caller still receives progress.
     * Nothing happens unless both commands are ProgressObservable.
     */
    private void copyObservers(Command<?,?> existingCommand, ControllableFutureTask<?> commandToCache) {
        if (existingCommand instanceof ProgressObservable && commandToCache.getCommand() instanceof ProgressObservable) {
            ProgressObservable oldCommand = (ProgressObservable) existingCommand;
            ProgressObservable newCommand = (ProgressObservable) commandToCache.getCommand();
            List<ProgressObserver> oldObservers = (List<ProgressObserver>) oldCommand.getObservers();
            for (ProgressObserver observer : oldObservers) {
                newCommand.addObserver(observer);
            }
        }
    }
    
    /**
     * Creates a new pool when none exists yet, after awaitTermination dropped the reference, or
     * after shutdownNow shut the old one down.
     */
    private synchronized ThreadPoolExecutor ensureExecutor() {
        // The monitor is separate from the read-write lock. Concurrent submitters all hold the
        // read lock, so this synchronization is what stops two of them from each building a pool.
        if (executor != null && !executor.isShutdown()) {
            return executor;
        }
        executor = executorFactory.create();
        return executor;
    }

    @Override
    public <R> ObservableFuture<R> execute(CommandDescriptor descriptor, Priority priority,
                                          Callable<R> operation) {
        lock.readLock().lock();
        try {
            // A disabled executor answers with an already-cancelled future instead of throwing;
            // the message names the executor through the factory's toString.
            if (!enabled) {
                return new AlreadyCancelledObservableFuture<>("Executor " + executorFactory.toString() + " was disabled");
            }

            ObservableFuture<R> resultFuture;
            if (descriptor instanceof CommandDescriptor.DataCommandDescriptor) {
                @SuppressWarnings("unchecked") Command<?, R> command = (Command<?, R>) descriptor.getData();

                // The scope controller is chosen by command class, so commands of one class share
                // a controller.
                CommandCallback scopeController = scopeRegistry.getController(descriptor.getCommandClass());
                ScopedCommandListener scopedCommandListener = new ScopedCommandListener(command);
                final ControllableFutureTask<R> result =
                        new ControllableFutureTask<>(operation, command, scopeController, scopedCommandListener);
                result.setPriority(priority);

                // putIfAbsent is atomic. Of two concurrent equal submissions only one task is
                // started; the other new task is discarded without running.
                @SuppressWarnings("unchecked") ControllableFutureTask<R> existingFuture =
                        (ControllableFutureTask<R>) cachedFutures.putIfAbsent(descriptor.getData(), result);
                if (existingFuture != null) {
                    copyObservers(command, existingFuture);
                    return existingFuture;
                } else {
                    trackCompletion(result);
                    // Only the winning task is tracked, marked started and given to the pool.
                    result.notifyStarted();

                    ThreadPoolExecutor executor = ensureExecutor();
                    executor.execute(result);
                    return result;
                }
            } else {
                // This path does no deduplication: each call creates and runs its own task.
                final PrioritizedFutureTask<R> futureTask = new PrioritizedFutureTask<>(operation);
                resultFuture = futureTask;

                futureTask.setPriority(priority);
                futureTask.observe(Schedulers.defaultScheduler(), new ObservableFuture.Observer<R>() {
                    @Override
                    public void onCancelled() {
                        activeFutures.remove(futureTask);
                    }

                    @Override
                    public void onDone(R result) {
                        activeFutures.remove(futureTask);
                    }

                    @Override
                    public void onError(Exception e) {
                        activeFutures.remove(futureTask);
                    }
                });
                trackCompletion(resultFuture);

                ((Set) activeFutures).add(resultFuture);

                // The task is already in activeFutures before the pool receives it. Completion can
                // only follow execute, so the removal observer always finds the entry.
                ensureExecutor().execute(futureTask);
                return resultFuture;
            }

        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        // Takes the pool reference under the lock, clears it if the pool was shut down, and waits
        // outside the lock, so the next submit builds a fresh pool. Returns at once when there is
        // no pool.
        ThreadPoolExecutor executor;
        lock.writeLock().lock();
        try {
            if (this.executor == null) {
                return;
            }
            executor = this.executor;
            if (executor.isShutdown()) {
                this.executor = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
        executor.awaitTermination(timeout, timeUnit);
    }

    @Override
    public boolean hasActiveTasks() {
        // Cached data-command tasks and tasks held in activeFutures both count.
        for (ObservableFutureTask task : cachedFutures.values()) {
            if (!task.isDone()) {
                return true;
            }
        }
        // Iterating a Collections.synchronizedSet requires holding its monitor; otherwise
        // observers removing tasks concurrently could break the iteration.
        synchronized (activeFutures) {
            for (ObservableFutureTask task : activeFutures) {
                if (!task.isDone()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void cancelAll() {
        lock.writeLock().lock();
        try {
            LOG.i("Cancel all futures from cache of " + executorFactory.toString() + " executor");
            // The copies let cancellation callbacks, such as ScopedCommandListener.remove or the
            // activeFutures observers, change the collections while the loop runs.
            for (ObservableFutureTask task : new ArrayList<>(cachedFutures.values())) {
                task.cancel();
            }
            cachedFutures.clear();

            LOG.i("Cancel all active futures from " + executorFactory.toString() + " executor");
            for (ObservableFutureTask task : new ArrayList<>(activeFutures)) {
                task.cancel();
            }
            activeFutures.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void resume() {
        lock.writeLock().lock();
        try {
            LOG.i("Run " + executorFactory.toString() + " executor");
            enabled = true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Unlike cancelAll, this also disables submissions and interrupts running work with
     * shutdownNow. The shut-down pool stays referenced until awaitTermination clears it or
     * ensureExecutor replaces it after resume.
     */
    @Override
    public void shutdown() {
        lock.writeLock().lock();
        try {
            LOG.i("Shutdown " + executorFactory.toString() + " executor");
            enabled = false;
            if (executor != null) {
                executor.shutdownNow();
            }
            for (ObservableFutureTask task : new ArrayList<>(cachedFutures.values())) {
                task.cancel();
            }
            cachedFutures.clear();

            for (ObservableFutureTask task : new ArrayList<>(activeFutures)) {
                task.cancel();
            }
            activeFutures.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Given to each cached task. executeCommand runs its argument, not the field, through the
     * owning selector. remove drops this listener's command from cachedFutures, so a later equal
     * command runs again instead of being deduplicated.
     */
    private class ScopedCommandListener implements CommandCallback.CommandScopeListener {
        private final Command<?, ?> command;

        public ScopedCommandListener(Command<?, ?> command) {
            this.command = command;
        }

        @Override
        public void executeCommand(Command<?, ?> command) {
            command.execute(selector);
        }

        @Override
        public void remove() {
            cachedFutures.remove(command);
        }
    }
}
