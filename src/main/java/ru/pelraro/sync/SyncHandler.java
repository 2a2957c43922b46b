package ru.pelraro.sync;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.CacheCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The server side of a content repository: builds the command that syncs a page of ID content
 * into the cache, and hears its result.
 */
public interface SyncHandler<ID> {

    CacheCommand<?, ?, ?> createSyncCommand(LoadMailsParams<ID> params, RequestInitiator requestInitiator, boolean smartSync);

    void onSyncResult(LoadMailsParams<ID> params, Command<?, ?> cmd, boolean smartSync);
}
