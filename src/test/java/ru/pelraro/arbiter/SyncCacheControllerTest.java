/*
 * Checks the cancellation order of SyncCacheController through onStarted alone. Starting a sync
 * cancels the future of a cache command that started before it. A later sync cancels the earlier
 * sync's future while leaving its own future running. The futures are never run, so isCancelled
 * reflects only the controller's calls.
 */
package ru.pelraro.arbiter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.FutureTask;

import ru.pelraro.logic.cmd.CacheCommand;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.sync.cmd.SyncCommand;

public class SyncCacheControllerTest {

    /**
     * Cache and Sync do nothing; only their command types matter to the controller.
     */
    private static class Cache extends CacheCommand<Void, Void, Void> {
        Cache() { super(null); }
        @Override protected Void onExecute(ExecutorProvider executorProvider) { return null; }
        @Override protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) { return null; }
    }

    private static class Sync extends SyncCommand<Void, Void> {
        Sync() { super(null); }
        @Override protected Void onExecute(ExecutorProvider executorProvider) { return null; }
        @Override protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) { return null; }
    }

    /**
     * A FutureTask that is never run, so the test reads only its cancelled state.
     */
    private static FutureTask<Void> future() {
        return new FutureTask<>(() -> null);
    }

    @Test
    public void aStartedSyncCancelsThePreviousSyncAndTheCacheCommands() {
        SyncCacheController controller = new SyncCacheController();
        FutureTask<Void> cache = future();
        FutureTask<Void> firstSync = future();
        FutureTask<Void> secondSync = future();

        controller.onStarted(new Cache(), cache);
        controller.onStarted(new Sync(), firstSync);
        assertTrue(cache.isCancelled());
        assertFalse(firstSync.isCancelled());

        controller.onStarted(new Sync(), secondSync);
        assertTrue(firstSync.isCancelled());
        assertFalse(secondSync.isCancelled());
    }
}
