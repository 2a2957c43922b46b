package ru.pelraro.mailbox.cmd;

/**
 * A unit of work with parameters P and result R. execute runs onExecute on the executor that
 * selectCodeExecutor picks and keeps its return value as the result.
 */
public abstract class Command<P, R> {

    private final P mParams;
    private volatile R mResult;
    private volatile boolean mCancelled;

    public Command(P params) {
        mParams = params;
    }

    public P getParams() {
        return mParams;
    }

    public R getResult() {
        return mResult;
    }

    public void setResult(R result) {
        mResult = result;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        mCancelled = true;
    }

    protected abstract R onExecute(ExecutorProvider executorProvider);

    protected abstract CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider);

    /**
     * The descriptor the executor is given with this command; by default the command itself.
     */
    protected CommandDescriptor getReusePolicy() {
        return new CommandDescriptor.DataCommandDescriptor(this);
    }

    public ObservableFuture<R> execute(final ExecutorProvider executorProvider) {
        return selectCodeExecutor(executorProvider).execute(getReusePolicy(),
                Priority.MEDIUM, () -> {
                    R result = onExecute(executorProvider);
                    setResult(result);
                    return result;
                });
    }
}
