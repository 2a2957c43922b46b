/*
 * Tests the command framework. A Command subclass does its work in onExecute on the executor
 * chosen by selectCodeExecutor, and execute returns an ObservableFuture that can be mapped, waited
 * on with a timeout, or observed. A failure in onExecute comes back as the cause of an
 * ExecutionException, and an observer added after the future has failed still gets onError. The
 * tests also cover ThreadPoolCommandExecutor refusing work between shutdown and resume, and
 * ObservableFutureTask passing a CommandResult to its callbacks.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CommandTest {

    /**
     * Upper-cases its params on the executor named "ANY". Null params throw
     * IllegalArgumentException, which the second test uses as its failure path.
     */
    private static class Echo extends Command<String, String> {
        Echo(String params) {
            super(params);
        }

        @Override
        protected String onExecute(ExecutorProvider executorProvider) {
            if (getParams() == null) {
                throw new IllegalArgumentException("no params");
            }
            return getParams().toUpperCase();
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
            return executorProvider.getExecutor("ANY");
        }
    }

    private final ExecutorProvider provider = new DefaultExecutorProvider();

    @Test
    public void executeKeepsResultAndMaps() throws Exception {
        Echo echo = new Echo("abc");
        // map gives a new future over the command's result. convertNonNull turns "ABC" into its
        // length, 3.
        ObservableFuture<Integer> length = echo.execute(provider).map(new NullSafeMapper<String, Integer>() {
            @Override
            public Integer convertNonNull(String result) {
                return result.length();
            }
        });
        assertEquals(Integer.valueOf(3), length.getOrThrow(5, TimeUnit.SECONDS));
        // The command still holds its own result after map, so mapping does not replace the stored
        // "ABC".
        assertEquals("ABC", echo.getResult());
    }

    @Test
    public void observersHearErrorsAndResultsEvenWhenLate() throws Exception {
        ObservableFuture<String> failed = new Echo(null).execute(provider);
        try {
            // Blocks with no timeout. The exception thrown in onExecute comes back as the cause.
            failed.getOrThrow();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        List<String> events = new ArrayList<>();
        CountDownLatch latch = new CountDownLatch(1);
        // The future has already failed when this observer is added. The latch waits up to 5
        // seconds for onError, and events must then hold only "no params", so neither onDone nor
        // onCancelled fires.
        failed.observe(Schedulers.immediate(), new ObservableFuture.Observer<String>() {
            @Override
            public void onDone(String result) {
                events.add("done");
            }

            @Override
            public void onError(Exception e) {
                events.add(e.getMessage());
                latch.countDown();
            }

            @Override
            public void onCancelled() {
                events.add("cancelled");
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("no params"), events);
    }

    @Test
    public void shutDownExecutorCancelsUntilResumed() throws Exception {
        ThreadPoolCommandExecutor executor = new ThreadPoolCommandExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        // After shutdown, execute hands back a future that is already cancelled. After resume, the
        // same executor runs the callable again and yields "x".
        executor.shutdown();
        assertTrue(executor.execute(null, Priority.MEDIUM, () -> "x").isCancelled());
        executor.resume();
        assertEquals("x", executor.execute(null, Priority.MEDIUM, () -> "x").getOrThrow());
    }

    @Test
    public void listenerGetsOneResultPerOutcome() {
        List<CommandResult<? extends String>> results = new ArrayList<>();
        ObservableFutureTask<String> task = new ObservableFutureTask<>(() -> "ok");
        // run() is called directly, so the task finishes before any callback exists. The results
        // are read without waiting, so each callback has already run by the time of the
        // assertions.
        task.run();
        task.observeResult(Schedulers.immediate(), new CommandCallback2<String>() {
            @Override
            public void postResult(CommandResult<? extends String> result) {
                results.add(result);
            }
        });
        ObservableFutureTask<String> cancelled = new ObservableFutureTask<>(() -> "never");
        // Cancelled before it runs, so the callback gets a Cancelled result instead of "never".
        cancelled.cancel();
        cancelled.observeResult(Schedulers.immediate(), new CommandCallback2<String>() {
            @Override
            public void postResult(CommandResult<? extends String> result) {
                results.add(result);
            }
        });
        // The expected success result is a new object compared with equals, so
        // SuccessExecutionResult must compare by its value.
        assertEquals(new CommandResult.SuccessExecutionResult<>("ok"), results.get(0));
        assertTrue(results.get(1) instanceof CommandResult.Cancelled);
    }
}
