package ru.pelraro.logic.cmd;

import ru.pelraro.mailbox.cmd.ParamsCommandGroup;

/**
 * A command that brings the local cache of T items up to date and answers with R: a group of the
 * server request and the merges of its answer. A sync command that starts cancels the cache
 * commands still running (see SyncCacheController).
 */
public abstract class CacheCommand<P, T, R> extends ParamsCommandGroup<P, R> {

    public CacheCommand(P params) {
        super(params);
    }
}
