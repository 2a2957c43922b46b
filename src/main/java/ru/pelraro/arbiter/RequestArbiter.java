/*
 * Hands out one SingleCommandExecutor per name, created on first request, plus one
 * CommandGroupExecutor as the default. It cancels, stops, awaits and resumes all of them together.
 * A read-write lock keeps the getters (read) apart from cancelAll, stopAndAwait and resumeWith
 * (write), so no executor is handed out halfway through a lifecycle change. resumeWith does
 * nothing until stopAndAwait has cleared running.
 */
package ru.pelraro.arbiter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.Factory;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RequestArbiter")
public class RequestArbiter implements ExecutorSelector {
    private static final Log log = Log.getLog(SingleCommandExecutor.class);
    
    private final ExecutorProvider executorProvider;
    private final Map<String, SingleCommandExecutor> executors = new ConcurrentHashMap<>();
    private final CommandExecutor groupExecutor;
    private final ReadWriteLock lock;
    private final CacheControllerFactory scopeRegistry;
    /**
     * Starts true and is set false only by stopAndAwait. resumeWith returns at once while it is
     * true.
     */
    private boolean running = true;

    public RequestArbiter(ExecutorProvider executorProvider) {
        this.executorProvider = executorProvider;
        groupExecutor = new CommandGroupExecutor();
        lock = new ReentrantReadWriteLock();
        scopeRegistry = new CacheControllerFactory();
    }

    @Override
    public CommandExecutor getExecutor(String name) {
        lock.readLock().lock();
        try {
            SingleCommandExecutor executor = executors.get(name);
            if (executor == null) {
                // The first lock-free get on the ConcurrentHashMap serves the common case. The
                // second get inside the monitor makes sure two threads missing the same name at
                // once create only one executor.
                synchronized (executors) {
                    executor = executors.get(name);
                    if (executor == null) {
                        executor = createExecutor(name, executorProvider, scopeRegistry);
                        executors.put(name, executor);
                    }
                }
            }
            return executor;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        lock.readLock().lock();
        try {
            return groupExecutor;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void cancelAll() {
        lock.writeLock().lock();
        try {
            for (CommandExecutor executor : executors.values()) {
                executor.cancelAll();
            }
            groupExecutor.cancelAll();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The factory defers pool creation to provider.getExecutor(name) until the executor first
     * needs a pool. Its toString yields the name used in that executor's log messages. Passing
     * this as the selector makes commands launched by a scope listener run through this arbiter.
     */
    protected SingleCommandExecutor createExecutor(final String executorName, final ExecutorProvider provider, final CacheControllerFactory scopeRegistry) {
        return new SingleCommandExecutor(new Factory<ThreadPoolExecutor>() {
            @Override
            public ThreadPoolExecutor create() {
                return provider.getExecutor(executorName);
            }

            @Override
            public String toString() {
                return executorName;
            }
        }, this, scopeRegistry);
    }
    
    /**
     * Reads without the lock and reports true as soon as any named executor or the group executor
     * has an unfinished task.
     */
    public boolean hasActiveTasks() {
        for (CommandExecutor executor : executors.values()) {
            if (executor.hasActiveTasks()) {
                return true;
            }
        }
        return groupExecutor.hasActiveTasks();
    }

    public void resume() {
        resumeWith(Collections.<Command>emptyList());
    }

    /**
     * Executors are re-enabled before the awaiting commands run, all under the write lock. If a
     * command calls back into getExecutor or getDefaultExecutor, ReentrantReadWriteLock grants the
     * read lock to the thread holding the write lock, so this does not deadlock.
     */
    public void resumeWith(Collection<Command> awaitingCommands) {
        lock.writeLock().lock();
        try {
            if (running) {
                return;
            }
            running = true;
            for (CommandExecutor executor : executors.values()) {
                executor.resume();
            }
            groupExecutor.resume();

            for (Command awaitingCommand : awaitingCommands) {
                awaitingCommand.execute(this);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Shuts everything down under the write lock, then waits outside it on a snapshot so getters
     * are not blocked for the whole wait. The timeout applies to each executor in turn: three
     * named executors at 5 s each plus the group executor can wait up to 20 s. It returns false
     * only when interrupted.
     */
    public boolean stopAndAwait(long timeout, TimeUnit timeUnit) {
        Map<String, SingleCommandExecutor> executorsScope;
        lock.writeLock().lock();
        try {
            log.i("Stop request arbiter");
            running = false;
            for (CommandExecutor executor : executors.values()) {
                executor.shutdown();
            }
            groupExecutor.shutdown();
            
            executorsScope = new HashMap<>(executors);
        } finally {
            lock.writeLock().unlock();
        }

        try {
            for (CommandExecutor executor : executorsScope.values()) {
                executor.awaitTermination(timeout, timeUnit);
            }
            groupExecutor.awaitTermination(timeout, timeUnit);
            return true;
        } catch (InterruptedException e) {
            log.e("Unable to stop arbiter");
        }
        return false;
    }
}
