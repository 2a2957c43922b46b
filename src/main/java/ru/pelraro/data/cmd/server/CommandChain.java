package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.MapResultCommand;

/**
 * Runs the cache command, then the sync command; the result maps each to its own result.
 */
public class CommandChain extends MapResultCommand {

    public CommandChain(Command<?, ?> cacheCommand, Command<?, ?> syncCommand) {
        addCommand(cacheCommand);
        addCommand(syncCommand);
    }
}
