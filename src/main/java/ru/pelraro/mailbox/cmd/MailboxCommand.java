package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * A command whose work is written as plain sequential code: execute() runs on the default executor
 * and may run other commands one after another with executeCommand, waiting for each.
 */
public abstract class MailboxCommand<R> extends Command<Object, R> {

    private ExecutorProvider mExecutorProvider;

    public MailboxCommand() {
        super(null);
    }

    protected abstract R execute();

    /**
     * Runs the command on its own executor and waits for its result. A failure of the command is
     * thrown on; a cancelled or interrupted command cancels this one and gives null.
     */
    protected <T> T executeCommand(Command<?, T> command) {
        try {
            return command.execute(mExecutorProvider).get();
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
    protected R onExecute(ExecutorProvider executorProvider) {
        mExecutorProvider = executorProvider;
        return execute();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
