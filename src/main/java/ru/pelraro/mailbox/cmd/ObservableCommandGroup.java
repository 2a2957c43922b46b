package ru.pelraro.mailbox.cmd;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A command group whose result maps each command that ran, in run order, to its result. An
 * observer set with setObserver hears of each command on its scheduler as soon as it has run.
 */
public abstract class ObservableCommandGroup extends CommandGroup<Map<Command<?, ?>, Object>> {

    private final Map<Command<?, ?>, Object> results = new LinkedHashMap<>();
    private volatile Scheduler scheduler;
    private volatile CommandGroupObserver observer;

    public void setObserver(Scheduler scheduler, CommandGroupObserver observer) {
        this.scheduler = scheduler;
        this.observer = observer;
    }

    @Override
    protected <R> R onExecuteCommand(final Command<?, R> command, ExecutorProvider executorProvider) {
        final R result = super.onExecuteCommand(command, executorProvider);
        synchronized (results) {
            results.put(command, result);
        }
        final CommandGroupObserver target = observer;
        if (target != null && !isCancelled()) {
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    target.onCommandExecuted(command, result);
                }
            });
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        synchronized (results) {
            setResult(new LinkedHashMap<>(results));
        }
    }
}
