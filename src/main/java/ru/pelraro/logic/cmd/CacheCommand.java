package ru.pelraro.logic.cmd;

import ru.pelraro.mailbox.cmd.Command;

/**
 * A command that brings the local cache of T items up to date and answers with R. A sync command
 * that starts cancels the cache commands still running (see SyncCacheController).
 */
public abstract class CacheCommand<P, T, R> extends Command<P, R> {

    public CacheCommand(P params) {
        super(params);
    }
}
