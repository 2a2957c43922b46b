/*
 * Wraps the tracker in a command. Executing it calls trackSession and reports OK, and
 * selectCodeExecutor sends the work to the executor named "IPC" instead of the default one.
 */
package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Has the tracker report the session, on the IPC executor since the tracker reads settings.
 */
public class AnalyticsTrackCommand extends Command<AnalyticsTracker, CommandStatus<?>> {

    public AnalyticsTrackCommand(AnalyticsTracker tracker) {
        super(tracker);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        getParams().trackSession();
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("IPC");
    }
}
