/*
 * A cancel callback in which sync commands supersede cache commands. CacheCommand futures are
 * collected as pending. When a SyncCommand starts, the previous sync future and every pending
 * cache future are cancelled with interrupt, and the new one becomes current. For example, with
 * cache A and B pending, sync S1 cancels A and B; a later S2 cancels S1. cancel forgets the given
 * future before delegating. One ReentrantLock guards all state.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.logic.cmd.CacheCommand;
import ru.pelraro.mailbox.cmd.CancelCallback;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandCallback;
import ru.pelraro.sync.cmd.SyncCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SyncCacheController")
public class SyncCacheController extends CancelCallback {
    static {
        Log.getLog(SyncCacheController.class);
    }

    private final Set<Future<?>> pendingFutures = new HashSet<>();
    private final Lock lock = new ReentrantLock();
    private Command<?, ?> currentCommand;
    private Future<?> currentFuture;

    private void cancelPending() {
        if (!pendingFutures.isEmpty()) {
            // The snapshot and the reentrant lock let a cancellation that calls back into cancel
            // on this thread remove entries without deadlock.
            for (Future future : new ArrayList<Future>(pendingFutures)) {
                future.cancel(true);
            }
            pendingFutures.clear();
        }
    }

    @Override
    public void cancel(Command<?, ?> command, Future<?> future, CommandCallback.CommandScopeListener listener) {
        lock.lock();
        try {
            pendingFutures.remove(future);
            // An identity comparison: the current slot is cleared only for the same command
            // object.
            if (currentCommand == command) {
                currentCommand = null;
                currentFuture = null;
            }

            super.cancel(command, future, listener);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onStarted(Command<?, ?> command, Future<?> future) {
        lock.lock();
        try {
            // Commands that are neither CacheCommand nor SyncCommand are ignored.
            if (command instanceof CacheCommand) {
                pendingFutures.add(future);
            } else if (command instanceof SyncCommand) {
                if (currentFuture != null) {
                    currentFuture.cancel(true);
                }
                currentCommand = command;
                currentFuture = future;

                cancelPending();
            }
        } finally {
            lock.unlock();
        }
    }
}
