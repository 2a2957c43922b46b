/*
 * Sends every command, named or default, to one static executor backed by a cached thread pool.
 * Submissions are not queued: each gets an idle thread or a new one named through
 * NamedThreadFactory.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ThreadPoolCommandExecutor;

public class TransportChangeCommandSelector implements ExecutorSelector {
    private static final CommandExecutor executor =
            new ThreadPoolCommandExecutor(Executors.newCachedThreadPool(new NamedThreadFactory("TransportChange")));

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return executor;
    }
}
