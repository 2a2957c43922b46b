/*
 * Runs commands through a RequestArbiter whose pools are single-thread executors built by name. It
 * checks that StopArbiterCommand refuses to run on the arbiter itself but succeeds from a
 * DefaultExecutorProvider. It also checks that DirectCommandExecutor reports a thrown exception
 * through the future as an ExecutionException.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.ExecutionException;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.DirectCommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class RequestArbiterTest {

    /**
     * Appends "!" to its parameter on the SYNC pool; a null parameter throws, so that the failure
     * path can be tested.
     */
    private static class Echo extends Command<String, String> {
        Echo(String params) {
            super(params);
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider selector) {
            return selector.getExecutor("SYNC");
        }

        @Override
        protected String onExecute(ExecutorProvider selector) {
            if (getParams() == null) {
                throw new IllegalArgumentException("no params");
            }
            return getParams() + "!";
        }
    }

    /**
     * Every pool name the arbiter asks for is answered with a new single-thread executor.
     */
    private final RequestArbiter arbiter = new RequestArbiter(
            name -> new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));

    @Test
    public void commandRunsOnTheNamedPoolUntilTheArbiterIsStoppedFromAnotherOne() throws Exception {
        assertEquals("a!", new Echo("a").execute(arbiter).getOrThrow());

        try {
            new StopArbiterCommand(arbiter, 1, TimeUnit.SECONDS).execute(arbiter);
            fail();
        } catch (IllegalStateException expected) {
            // a stop on the arbiter's own pool would wait on itself
        }
        assertTrue(new StopArbiterCommand(arbiter, 1, TimeUnit.SECONDS).execute(new DefaultExecutorProvider()).getOrThrow());
    }

    @Test
    public void directExecutorHandsAFailureToTheFuture() throws Exception {
        try {
            // onExecute is called directly inside the callable, so the exception reaches the
            // executor rather than the command's own handling.
            new DirectCommandExecutor().execute(null, null, () -> new Echo(null).onExecute(null)).getOrThrow();
            fail();
        } catch (ExecutionException e) {
            assertEquals("no params", e.getCause().getMessage());
        }
    }
}
