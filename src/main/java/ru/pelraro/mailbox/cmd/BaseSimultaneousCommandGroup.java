package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * A command made of commands that all start at once, each on its own executor. Once every one has
 * finished, mergeResults turns their results into the group's result.
 */
public abstract class BaseSimultaneousCommandGroup extends Command<Void, Object> {

    private final List<Command<?, ?>> commands = new ArrayList<>();

    public BaseSimultaneousCommandGroup() {
        super(null);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (commands) {
            commands.add(command);
        }
    }

    /**
     * The map holds every added command, in the order added, with its result or its failure.
     */
    protected abstract Object mergeResults(Map<Command<?, ?>, CommandResult> commandsResults);

    @Override
    protected Object onExecute(ExecutorProvider executorProvider) {
        Map<Command<?, ?>, ObservableFuture<?>> futures = new LinkedHashMap<>();
        synchronized (commands) {
            for (Command<?, ?> command : commands) {
                futures.put(command, command.execute(executorProvider));
            }
        }
        Map<Command<?, ?>, CommandResult> results = new LinkedHashMap<>();
        for (Map.Entry<Command<?, ?>, ObservableFuture<?>> entry : futures.entrySet()) {
            try {
                results.put(entry.getKey(), new CommandResult(entry.getValue().get(), null));
            } catch (ExecutionException e) {
                results.put(entry.getKey(), new CommandResult(null, e.getCause()));
            } catch (CancellationException e) {
                results.put(entry.getKey(), new CommandResult(null, e));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                cancel();
                return null;
            }
        }
        return mergeResults(results);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    /**
     * What one command gave: its result, or the error it failed with.
     */
    public static class CommandResult {
        private final Object result;
        private final Throwable error;

        public CommandResult(Object result, Throwable error) {
            this.result = result;
            this.error = error;
        }

        public Object getResult() {
            return result;
        }

        public Throwable getError() {
            return error;
        }
    }
}
