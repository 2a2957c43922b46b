/*
 * Sends every named request to one single-thread pool shared by all instances and refuses default
 * executor requests. A task offered while that thread is busy is not queued: it is rejected, and
 * the reject handler cancels it if it is a Future.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ThreadPoolCommandExecutor;

public class LogoutCommandSelector implements ExecutorSelector {
    private static final CommandExecutor executor;
    static {
        // Core and maximum are both 1, and a SynchronousQueue holds no waiting task. A second
        // submit while the first still runs is therefore rejected and goes to
        // CancelOnRejectHandler.
        executor = new ThreadPoolCommandExecutor(new ThreadPoolExecutor(1,
                1, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory("Logout"), new CancelOnRejectHandler()));
    }

    private static class CancelOnRejectHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Only Future tasks get cancelled; any other rejected Runnable is dropped without
            // notice. cancel(false) does not interrupt.
            if (r instanceof Future) {
                ((Future) r).cancel(false);
            }
        }
    }

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        throw new IllegalStateException("Don't use this selector to run command groups");
    }
}
