package ru.pelraro.mailbox.cmd;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;

/**
 * A command made of commands, with params of type P and a result of type T: they run one after
 * another, in the order added, on the group's executor. onExecuteCommand runs each one and may add or drop the commands that follow and set
 * the group's result. The group stops early once cancelled.
 */
public abstract class ParamsCommandGroup<P, T> extends Command<P, T> {

    private final LinkedList<Command<?, ?>> mCommands = new LinkedList<>();
    private volatile Predicate<Command<?, ?>> mHold;

    public ParamsCommandGroup(P params) {
        super(params);
    }

    public void addCommand(Command<?, ?> command) {
        synchronized (mCommands) {
            mCommands.add(command);
        }
    }

    public void removeAllCommands() {
        synchronized (mCommands) {
            mCommands.clear();
        }
    }

    public boolean hasMoreCommands() {
        synchronized (mCommands) {
            return !mCommands.isEmpty();
        }
    }

    /**
     * The group stops before a command that the hold picks (asked as it comes next), keeping it
     * and those after it for the group's next run.
     */
    public void setHold(Predicate<Command<?, ?>> hold) {
        mHold = hold;
    }

    private Command<?, ?> nextCommand() {
        synchronized (mCommands) {
            Predicate<Command<?, ?>> hold = mHold;
            return hold != null && !mCommands.isEmpty() && hold.test(mCommands.peek()) ? null : mCommands.poll();
        }
    }

    /**
     * Runs the command and waits for it. A failure of the command fails the group with its cause;
     * a cancelled command cancels the group and gives null.
     */
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        try {
            return command.execute(executorProvider).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (CancellationException e) {
            cancel();
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancel();
            return null;
        }
    }

    @Override
    protected T onExecute(ExecutorProvider executorProvider) {
        Command<?, ?> command;
        while (!isCancelled() && (command = nextCommand()) != null) {
            onExecuteCommand(command, executorProvider);
        }
        onExecutionComplete();
        return getResult();
    }

    /**
     * Called once the group's commands have run, or it was cancelled, before its result is taken.
     */
    protected void onExecutionComplete() {
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
