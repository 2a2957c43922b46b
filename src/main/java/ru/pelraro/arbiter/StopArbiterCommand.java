/*
 * A command whose parameter is a RequestArbiter and whose result is stopAndAwait's outcome: true
 * unless the wait was interrupted. It runs on the selector's "SYNC" executor.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class StopArbiterCommand extends Command<RequestArbiter, Boolean> {
    private final long timeout;
    private final TimeUnit timeUnit;
    public StopArbiterCommand(RequestArbiter arbiter, long timeout, TimeUnit timeUnit) {
        super(arbiter);
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider selector) {
        // The check compares references: only that same arbiter instance is refused as the
        // selector.
        if (getParams() == selector) {
            throw new IllegalStateException("Unable to execute stop command of arbiter on the same arbiter");
        }

        return selector.getExecutor("SYNC");
    }

    @Override
    protected Boolean onExecute(ExecutorProvider selector) {
        return getParams().stopAndAwait(timeout, timeUnit);
    }
}
