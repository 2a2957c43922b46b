/*
 * Exercises the two timing pools with one loggable command wrapped in a ControllableFutureTask.
 * AnalyticsThreadPool, with sendAnalytics captured into a list, must report the command's logger
 * parameters once and stamp the task's start and finish times. SlowCommandThreadPool must record
 * an execution time under a thousand for a task that returns at once. Each pool is shut down and
 * awaited before its results are read, so the assertions see finished work.
 */
package ru.pelraro.arbiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.CancelCallback;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.LoggableCommand;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsThreadPoolTest {

    /**
     * A command that does no real work; only its LoggableCommand parameters matter here, and they
     * are what the pool is expected to send.
     */
    private static class Logged extends Command<Void, String> implements LoggableCommand {
        Logged() {
            super(null);
        }

        @Override
        protected String onExecute(ExecutorProvider executorProvider) {
            return "x";
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
            return null;
        }

        @Override
        public String getLoggerEventName() {
            return "event";
        }

        @Override
        public String getLoggerParamName() {
            return "param";
        }

        @Override
        public Map<String, String> getParamsForLogger() {
            return Map.of("k", "v");
        }
    }

    /**
     * A scope listener that ignores both calls, since these tests check only the pools' timing and
     * analytics.
     */
    private static final CacheController.CommandScopeListener SCOPE = new CacheController.CommandScopeListener() {
        @Override
        public void executeCommand(Command<?, ?> command) {
        }

        @Override
        public void remove() {
        }
    };

    @Test
    public void timesLoggableCommandsAndSlowPoolSkipsQuickOnes() throws Exception {
        List<Map<String, String>> sent = new ArrayList<>();
        // sendAnalytics is overridden to collect what would be sent into the list.
        AnalyticsThreadPool pool = new AnalyticsThreadPool(RuntimeEnvironment.getApplication(), 1, 1, 0, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), "test") {
            @Override
            protected void sendAnalytics(Map<String, String> params) {
                sent.add(params);
            }
        };
        Logged command = new Logged();
        ControllableFutureTask<String> task = new ControllableFutureTask<>(() -> "x", command, new CancelCallback(), SCOPE);
        pool.execute(task);
        pool.shutdown();
        // Waiting for termination after shutdown means that anything the pool does around the task
        // has happened before the list is read.
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(List.of(Map.of("k", "v")), sent);
        assertTrue(task.getFinishTime() >= task.getStartTime() && task.getStartTime() > 0);

        SlowCommandThreadPool slow = new SlowCommandThreadPool(RuntimeEnvironment.getApplication(), 1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), "slow");
        slow.execute(new ControllableFutureTask<>(() -> "x", command, new CancelCallback(), SCOPE));
        slow.shutdown();
        assertTrue(slow.awaitTermination(5, TimeUnit.SECONDS));
        // The task returns immediately, so the recorded time is expected to stay below 1000.
        assertTrue(slow.getExecutionTime() < 1000L);
    }
}
