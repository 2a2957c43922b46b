/*
 * Checks that CommandChain runs its commands in order and returns a map from each command to its
 * result. The commands are anonymous Command subclasses that record their params in runs and
 * return a fixed value. The ExecutorProvider hands out a DirectCommandExecutor for any name, so
 * everything runs on the test thread and runs can be checked right after get().
 */
package ru.pelraro.data.cmd.server;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DirectCommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

public class CommandChainTest {

    /**
     * Each executed command appends its params here, so the list gives the run order.
     */
    private final List<String> runs = new ArrayList<>();

    private final ExecutorProvider executors = new ExecutorProvider() {
        public CommandExecutor getExecutor(String executorName) { return new DirectCommandExecutor(); }
        public CommandExecutor getDefaultExecutor() { return new DirectCommandExecutor(); }
    };

    private Command<String, Object> command(String name, Object result) {
        return new Command<String, Object>(name) {
            // The params are the command's name, so runs records names.
            protected Object onExecute(ExecutorProvider provider) { runs.add(getParams()); return result; }
            protected CommandExecutor selectCodeExecutor(ExecutorProvider provider) { return provider.getDefaultExecutor(); }
        };
    }

    @Test
    public void runsCacheThenSyncAndMapsEachToItsResult() throws Exception {
        Command<String, Object> cache = command("cache", "cached rows");
        // The cache step returns a plain string, while sync returns a CommandStatus.OK instance;
        // the chain must store both unchanged.
        CommandStatus.OK<Object> synced = new CommandStatus.OK<>();
        Command<String, Object> sync = command("sync", synced);

        Map<Command<?, CommandStatus<?>>, Object> result = new CommandChain(cache, sync).execute(executors).get();

        assertEquals(Arrays.asList("cache", "sync"), runs);
        // The map's values come back in the order the commands ran.
        assertEquals(Arrays.asList("cached rows", synced), new ArrayList<>(result.values()));
        assertEquals(synced, result.get(sync));
    }
}
