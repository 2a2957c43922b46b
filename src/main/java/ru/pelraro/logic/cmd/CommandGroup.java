package ru.pelraro.logic.cmd;

import java.util.IdentityHashMap;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * A group of commands of any result where a command may be added with a listener: once that
 * command has run, the listener gets its result (and may add the commands that follow).
 */
public abstract class CommandGroup extends CommandGroup2 {

    private final Map<Command<?, ?>, CommandCompleteListener<?, ?>> listeners = new IdentityHashMap<>();
    private final ExecutionContext executionContext = new ExecutionContext();

    public <C extends Command<?, ?>, R> void addCommand(C command, CommandCompleteListener<C, R> listener) {
        synchronized (listeners) {
            listeners.put(command, listener);
        }
        addCommand(command);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        CommandCompleteListener<Command<?, ?>, Object> listener;
        synchronized (listeners) {
            listener = (CommandCompleteListener<Command<?, ?>, Object>) listeners.remove(command);
        }
        if (listener != null && !isCancelled()) {
            listener.onCommandComplete(executionContext, command, result);
        }
        return result;
    }

    /**
     * Told of the command it was added with once that command has run, with its result.
     */
    public interface CommandCompleteListener<C, R> {
        void onCommandComplete(ExecutionContext executionContext, C command, R result);
    }

    /**
     * The run of the group a finished command belongs to.
     */
    public static class ExecutionContext {
    }
}
