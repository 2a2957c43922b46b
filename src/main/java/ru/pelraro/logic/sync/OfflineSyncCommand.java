/*
 * Runs one background mail sync described by a Bundle task. The task must name an account; a
 * mailbox context is built from it, the sync type string picks a CacheCommand from
 * SyncCommandBuilder, and that command is run on the same executor provider and awaited. The
 * sync's own status is mapped to OK or ERROR. An unknown sync type runs nothing and still reports
 * OK.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.CacheCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "OfflineSyncCommand", logLevel = Level.D)
public class OfflineSyncCommand extends Command<Bundle, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(OfflineSyncCommand.class);

    private final Context context;

    /**
     * Passed in the task under sync_context_extra; only SEARCH_FOLDER changes the builder, marking
     * it as a search-folder request.
     */
    public enum SyncContext {
        DEFAULT, SEARCH_FOLDER
    }

    public OfflineSyncCommand(Context context, Bundle task) {
        super(task);
        this.context = context;
    }

    /**
     * When no type is given it defaults to a message sync. Threads and common-mail loads use the
     * folder from sync_folder_extra (default 0) and pass 0 and 60 as the last two LoadMailsParams
     * arguments. Message loads use the context's current folder and pass 60 only when
     * sync_force_extra is true, otherwise 0. Push types need only the mailbox context. Any other
     * type returns null.
     */
    private CacheCommand createSyncCommand(Bundle task, MailboxContext mailboxContext) {
        String syncType = task.getString("sync_type_extra", "sync_type_messages");
        SyncCommandBuilder builder = SyncCommandBuilder.from(context)
                .withRequestInitiator(RequestInitiator.BACKGROUND);
        SyncContext syncContext = (SyncContext) task.getSerializable("sync_context_extra");
        // A missing or different context value leaves the builder in non-search mode.
        boolean isRequestForSearchFolder = syncContext != null && syncContext == SyncContext.SEARCH_FOLDER;
        builder.setSearchFolderRequest(isRequestForSearchFolder);
        if ("sync_type_threads".equals(syncType)) {
            long folderId = task.getLong("sync_folder_extra", 0);
            return builder.createLoadThreadsCommand(new LoadMailsParams<>(mailboxContext, folderId, 0, 60));
        } else if ("sync_type_messages".equals(syncType)) {
            boolean isForceSync = task.getBoolean("sync_force_extra");
            return builder.createLoadMessagesCommand(new LoadMailsParams<>(mailboxContext, mailboxContext.getFolderId(),
                    0, isForceSync ? 60 : 0));
        } else if ("sync_type_push_messages".equals(syncType)) {
            return builder.createPushMessagesCommand(mailboxContext);
        } else if ("sync_type_push_threads".equals(syncType)) {
            return builder.createPushThreadsCommand(mailboxContext);
        } else if ("sync_type_common_mail".equals(syncType)) {
            long folderId = task.getLong("sync_folder_extra", 0);
            return builder.createLoadCommonMailCommand(new LoadMailsParams<>(mailboxContext, folderId, 0, 60));
        } else if ("sync_type_push_common_mail".equals(syncType)) {
            return builder.createPushCommonMailCommand(mailboxContext);
        } else {
            return null;
        }
    }

    /**
     * Returns true when there is nothing to run. A result that is not a CommandStatus counts as
     * success. Interruption, execution failure and cancellation yield false. Any other Throwable
     * is logged and rethrown to the caller.
     */
    private boolean executeSyncCommand(CacheCommand syncComand, ExecutorProvider executor) {
        if (syncComand == null) {
            LOG.d("No command will be executed");
            return true;
        }

        ObservableFuture future = syncComand.execute(executor);
        try {
            // The sync's own status: any but OK is a failed sync.
            Object result = future.getOrThrow();
            return !(result instanceof CommandStatus) || result instanceof CommandStatus.OK;
        } catch (InterruptedException | ExecutionException | CancellationException e) {
            LOG.d("error", e);
            return false;
        } catch (Throwable th) {
            LOG.e("Unexpected error", th);
            throw th;
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executor) {
        // The id is used only for logging; getInt gives 0 when it is absent.
        LOG.d("Syncing offline changes task with ID " + getParams().getInt("bundle_id"));

        // Fails fast with IllegalArgumentException before anything else runs when the task lacks
        // an account.
        Account account = getParams().getParcelable("bundle_account");
        if (account == null) {
            LOG.d("Exiting offline changes count with exception");
            throw new IllegalArgumentException("task cannot be executed without account");
        }

        BaseMailboxContext mailboxContext = BaseMailboxContext.fromAccount(account, context);

        CacheCommand syncCommand = createSyncCommand(getParams(), mailboxContext);
        if (!executeSyncCommand(syncCommand, executor)) {
            // Only a failed sync maps to ERROR; a null command counts as success.
            return new CommandStatus.ERROR<>();
        }
        LOG.d("Exiting offline changes sync with RESULT_SUCCESS");
        return new CommandStatus.OK<>();
    }

}
