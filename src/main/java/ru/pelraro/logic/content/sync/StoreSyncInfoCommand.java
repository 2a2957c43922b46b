package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.InsertSyncActionToDb;
import ru.pelraro.data.cmd.database.sync.base.InsertSyncReferenceInfoCommand;
import ru.pelraro.data.cmd.database.sync.base.SyncReferenceCommands;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.cmd.SyncTransactionsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Stores a change's sync info and a pending sync action of the type for it, then sends the pending
 * sync actions: the change reaches the server now, or at a later run of SyncTransactionsCommand if
 * it cannot now (the action is deleted once sent). The result is the sending's.
 */
class StoreSyncInfoCommand<D extends Copyable<D> & Identifier<Integer>> extends CommandGroup2 {

    private final Context context;
    private final MailboxContext mailboxContext;
    private final SyncActionType type;

    StoreSyncInfoCommand(Context context, MailboxContext mailboxContext, SyncActionType type, D info) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.type = type;
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(SyncReferenceCommands.createInsertCommand(context, info));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof InsertSyncReferenceInfoCommand && DatabaseCommand.statusOK(result)) {
            D stored = ((CommandResult.CommonResponse<D, ?>) result).getItem();
            addCommand(new InsertSyncActionToDb(context, new InsertSyncActionToDb.Params(type, stored.getId(), mailboxContext.getProfile().getLogin())));
        } else if (command instanceof InsertSyncActionToDb && DatabaseCommand.statusOK(result)) {
            addCommand(new SyncTransactionsCommand(context));
        } else if (command instanceof SyncTransactionsCommand) {
            setResult(result);
        }
        return result;
    }
}
