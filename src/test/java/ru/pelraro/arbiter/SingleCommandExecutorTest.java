/*
 * Checks SingleCommandExecutor over a one-thread pool, with every executor name mapped to it. A
 * command that is still running hands back the same future when it is executed again. Shutdown
 * cancels new work until resume is called. After resume, new work runs even while the old pool's
 * task ignores interruption and keeps the old thread busy.
 */
package ru.pelraro.arbiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandDescriptor;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;

public class SingleCommandExecutorTest {

    /**
     * Blocks on its latch until the latch is counted down, then returns "done"; a latch of zero
     * returns at once. An interrupt ends the wait early but still returns "done".
     */
    private static class Waiting extends Command<CountDownLatch, String> {
        Waiting(CountDownLatch latch) {
            super(latch);
        }

        @Override
        protected String onExecute(ExecutorProvider executorProvider) {
            try {
                getParams().await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "done";
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
            return executorProvider.getExecutor("ANY");
        }
    }

    /**
     * The pool comes from a supplier, so a new pool can be built after a shutdown.
     */
    private final SingleCommandExecutor executor = new SingleCommandExecutor(
            () -> new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()), null, new CacheControllerFactory());

    /**
     * Every executor name, including the command's ANY, resolves to the one executor under test.
     */
    private final ExecutorSelector selector = new ExecutorSelector() {
        @Override
        public CommandExecutor getExecutor(String name) {
            return executor;
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return executor;
        }
    };

    @Test
    public void sameCommandSharesItsFutureUntilFinished() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        Waiting command = new Waiting(latch);
        ObservableFuture<String> first = command.execute(selector);
        // Executed again while the latch holds it, the same command gets back the same future
        // rather than starting a second run.
        assertSame(first, command.execute(selector));
        assertTrue(executor.hasActiveTasks());
        latch.countDown();
        assertEquals("done", first.getOrThrow(5, TimeUnit.SECONDS));
        // The result is handed over just before the executor lets go of the finished task
        ObservableFuture<String> again = command.execute(selector);
        // Polls for up to five seconds until the executor has released the finished task and a new
        // execution yields a new future.
        for (long end = System.currentTimeMillis() + 5000; again == first && System.currentTimeMillis() < end; ) {
            Thread.yield();
            again = command.execute(selector);
        }
        assertNotSame(first, again);
    }

    @Test
    public void shutDownExecutorCancelsNewWorkUntilResumed() throws Exception {
        executor.shutdown();
        // A zero latch would finish at once, so a cancelled future here comes from the shutdown,
        // not from the command.
        assertTrue(new Waiting(new CountDownLatch(0)).execute(selector).isCancelled());
        executor.resume();
        assertEquals("done", new Waiting(new CountDownLatch(0)).execute(selector).getOrThrow(5, TimeUnit.SECONDS));
    }

    @Test
    public void resumedExecutorRunsWorkWhileTheStoppedPoolIsStillWindingDown() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        executor.execute(new CommandDescriptor.SelfCommandDescriptor(), Priority.MEDIUM, () -> {
            started.countDown();
            while (release.getCount() > 0) {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                    // keeps running after shutdownNow, as a blocking network read does
                }
            }
            return "old";
        });
        // The old task must hold the pool's only thread before the shutdown, so the new command
        // cannot run on that thread.
        started.await(5, TimeUnit.SECONDS);
        executor.shutdown();
        executor.resume();
        try {
            assertEquals("done", new Waiting(new CountDownLatch(0)).execute(selector).getOrThrow(5, TimeUnit.SECONDS));
        } finally {
            // Releasing in finally lets the old task end even when the assertion fails.
            release.countDown();
        }
    }
}
