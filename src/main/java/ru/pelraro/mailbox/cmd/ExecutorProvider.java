package ru.pelraro.mailbox.cmd;

/**
 * Maps executor names to executors and supplies a fallback default.
 */
public interface ExecutorProvider {
    /**
     * @param executorName executor name
     * @return executor for the given name
     */

    CommandExecutor getExecutor(String executorName);

    /**
     * @return default executor
     */
    CommandExecutor getDefaultExecutor();

    /**
     * The executor that runs a command alone on the named pool.
     */
    default CommandExecutor getSingleCommandExecutor(String executorName) {
        return getExecutor(executorName);
    }
}
