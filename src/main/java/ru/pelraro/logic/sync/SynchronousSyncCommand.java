package ru.pelraro.logic.sync;

import java.util.concurrent.ExecutionException;
import android.content.Context;
import android.os.Bundle;


import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs the sync task of the bundle (as OfflineSyncCommand reads it) and waits for it, so the
 * status is the sync's own. A failed or cancelled sync gives ERROR.
 */
@LogConfig(logTag = "SynchronousSyncCommand", logLevel = Level.D)
public class SynchronousSyncCommand extends Command<Bundle, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(SynchronousSyncCommand.class);

    private final Context context;

    public SynchronousSyncCommand(Context context, Bundle task) {
        super(task);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        try {
            return new OfflineSyncCommand(context, getParams()).execute(executorProvider).getOrThrow();
        } catch (IllegalStateException | InterruptedException | ExecutionException e) {
            LOG.d("Sync failed", e);
            return new CommandStatus.ERROR<>();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
