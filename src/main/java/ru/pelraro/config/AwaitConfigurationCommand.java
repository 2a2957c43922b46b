package ru.pelraro.config;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Waits up to the delay for a configuration load started elsewhere. Its status is the result; a
 * load that takes longer, fails or is interrupted gives null and goes on by itself.
 */
public class AwaitConfigurationCommand extends Command<ObservableFuture<CommandStatus<Configuration>>, CommandStatus> {

    private final long delay;
    private final TimeUnit unit;

    public AwaitConfigurationCommand(Context context, ObservableFuture<CommandStatus<Configuration>> load, long delay, TimeUnit unit) {
        super(load);
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    protected CommandStatus onExecute(ExecutorProvider executorProvider) {
        try {
            return getParams().get(delay, unit);
        } catch (TimeoutException | ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
