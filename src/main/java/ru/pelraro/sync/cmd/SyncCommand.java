package ru.pelraro.sync.cmd;

import ru.pelraro.mailbox.cmd.Command;

/**
 * A command that syncs a container with the server. Only one runs at a time: a new one cancels
 * the one before it and the cache commands started since (see SyncCacheController).
 */
public abstract class SyncCommand<P, R> extends Command<P, R> {

    public SyncCommand(P params) {
        super(params);
    }
}
