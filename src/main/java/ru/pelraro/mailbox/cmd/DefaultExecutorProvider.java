package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executors;

/**
 * Every executor name, and the default request, gets the same ThreadPoolCommandExecutor built over
 * a cached thread pool.
 */
public class DefaultExecutorProvider implements ExecutorProvider {

    /**
     * Because the field is static, every instance of this provider shares one pool.
     */
    private static final CommandExecutor executor = new ThreadPoolCommandExecutor(Executors.newCachedThreadPool());

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return executor;
    }
}
