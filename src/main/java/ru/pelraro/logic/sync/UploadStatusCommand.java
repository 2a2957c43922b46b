package ru.pelraro.logic.sync;

import java.util.concurrent.ExecutionException;
import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;


import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The poll of local pushes: for each account of the data manager, one after another, the offline
 * sync of the push messages runs and is waited for. A failed account is logged and the next one
 * still runs; the poll ends OK.
 */
@LogConfig(logTag = "UploadStatusCommand", logLevel = Level.D)
public class UploadStatusCommand extends Command<Void, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(UploadStatusCommand.class);

    private final Context context;

    public UploadStatusCommand(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        for (MailboxProfile profile : CommonDataManager.from(context).getProfiles()) {
            Bundle task = new Bundle();
            task.putParcelable("bundle_account", new Account(profile.getLogin(), "com.my.mail"));
            task.putString("sync_type_extra", "sync_type_push_messages");
            try {
                new OfflineSyncCommand(context, task).execute(executorProvider).getOrThrow();
            } catch (IllegalStateException | InterruptedException | ExecutionException e) {
                LOG.d("Local pushes poll failed for " + profile.getLogin(), e);
            }
        }
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
